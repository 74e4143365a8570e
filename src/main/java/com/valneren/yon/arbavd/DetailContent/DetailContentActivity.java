/*
 * Shows one chapter of a book as a list of cells (paragraphs, a mark-as-read cell, related
 * chapters) under an audio bar, with favorite, read, repeat-mode and sleep-timer controls and
 * banner and interstitial ads. onCreate builds the services from Builder and reads the book,
 * chapter and verse ids from the repository. Each onResume calls getPostData, which shows a cached
 * chapter at once or a progress dialog, then asks catPostApi for fresh data. The answers arrive in
 * postDetailCallback and relatedPostCallback, and setupPost rebuilds the adapter. Playback state
 * is shared through audioManger, the moveSeekBarThread polling loop, the stored repeat state and
 * the timerMode and autoPlayMode flags.
 */
package com.valneren.yon.arbavd.DetailContent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Analytics.ICrashAnalytics;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Error.IErrorDialog;
import com.valneren.yon.arbavd.Error.IErrorDialogCallBack;
import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.Model.ShowCaseModel;
import com.valneren.yon.arbavd.NetworkService.INetworkService;
import com.valneren.yon.arbavd.NetworkService.INetworkServiceCallback;
import com.valneren.yon.arbavd.RelatedPostAdapter;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.ICatPostApi;
import com.valneren.yon.arbavd.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.arbavd.RestApiService.IPostStat;
import com.valneren.yon.arbavd.TimerPicker.TimerPickerDelegate;
import com.valneren.yon.arbavd.TimerPicker.TimerPickerFragment;
import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.ViewHolder.MarkAsRead.IMarkAsReadDelegate;
import com.valneren.yon.arbavd.ViewHolder.MarkAsRead.MarkAsReadCellModel;
import com.valneren.yon.arbavd.ViewHolder.Related.IRelatedDelegate;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.ViewHolder.ShowFull.ShowFullCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.ShowFull.ShowFullCellModel;
import com.valneren.yon.arbavd.ViewHolder.Space.SpaceCellModel;
import com.valneren.yon.arbavd.ViewHolder.Title.TitleCellModel;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.AppConstants;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.InAppReviewManager;
import com.valneren.yon.arbavd.utils.ParagraphUtils;
import com.valneren.yon.arbavd.utils.PlayAudioManger;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;
import com.valneren.yon.arbavd.utils.SharedObjects;
import com.valneren.yon.arbavd.utils.ShowCaseHelper;
import com.valneren.yon.arbavd.utils.ToastUtils;
import com.valneren.yon.arbavd.utils.WindowHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * The activity is the callback target for the network check, the post API, the error dialog, the
 * timer picker and the adapter's cell delegates, so all of their results come back into this one
 * object and its shared fields.
 */
public class DetailContentActivity extends AppCompatActivity implements RelatedPostAdapter.OnRelatedNewsSelectedListner, IColorPicker, IErrorDialogCallBack, INetworkServiceCallback, ICatPostServiceCallBack, IMarkAsReadDelegate, IRelatedDelegate, TimerPickerDelegate, ShowFullCellDelegate {

    /**
     * The related list currently on screen. It is final and is only cleared and refilled in
     * setupRelatedPost, and getFirstRelatedPost reads element 0 of it to choose the next chapter.
     */
    private final List<RelatedCellModel> relatedPost = new ArrayList<>();
    private RecyclerView detailContentRecycler;
    private PlayAudioManger audioManger;
    private TextView audioProgressDuration;
    private TextView audioProgressDurationForward;
    private Button readUnreadButton;
    private Button repeatModeButton;
    private Button nextChapter;
    private Button backward10;
    private Button forward10;
    private Button favoriteButton;
    private Button timerButton;
    private TextView timerText;
    private Button playPauseAudio;
    private SeekBar seekBarAudio;
    private ConstraintLayout imageTitleSection;
    /**
     * A new one is created on the main looper by every playAudio call, and moveSeekBarThread
     * reposts itself through it.
     */
    private Handler audioHandler;
    /**
     * When true, postDetailCallback starts playback of a newly loaded chapter after
     * DELAY_AUTOPLAY. enableAutoPlayMode sets it, and togglePlayAudioAction recomputes it from the
     * stored repeat state.
     */
    private boolean autoPlayMode;
    /**
     * True while the stored timer date lies in the future, as set by configureTimerButton.
     * moveSeekBarThread pauses playback and clears this flag once that date has passed.
     */
    private boolean timerMode;
    /**
     * Defaults to false, which shows the paragraphs filtered by ParagraphUtils; true shows every
     * paragraph. didShowFullSelected flips it, and it is passed both to the adapter and to
     * createDetailContentModel.
     */
    private boolean shouldShowFull;

    /**
     * True when a cached copy was already put on screen. postDetailCallback then only saves the
     * fresh result instead of rebuilding the screen and dismissing the dialog.
     */
    private boolean isGetPostInBackground;

    /**
     * Milliseconds between seek bar and elapsed-time updates while audio plays.
     */
    private static final int seekbarRefreshRate = 500;
    /**
     * Milliseconds to wait before auto-playing a chapter whose details have just arrived.
     */
    private static final int DELAY_AUTOPLAY = 2000;

    private InterstitialAd mInterstitialAd;
    /**
     * The related item chosen last. It is kept so that onAdClosed can load it after the
     * interstitial is dismissed.
     */
    RelatedCellModel selectedBean;
    CollapsingToolbarLayout toolbarLayout;
    private FrameLayout adContainerView;

    //header
    private ImageView mIvBackBtn;
    public TextView tvToolbarTitle;
    private ImageView mImgMain;
    private TextView mTvTitle;
    Toolbar toolbar;
    SharedObjects sharedObjects;

    private ICrashAnalytics crashAnalytics;

    private IErrorDialog errorDialog;
    private ICatPostApi catPostApi;
    private IPostStat postStat;
    ProgressDialog progressDialog;
    private IRepository repository;

    private DetailContentAdaptor detailContentAdaptor;
    /**
     * Copied from the post in setupPost. initAudioPlayer builds the player with it, and
     * isAudioAvailable checks it.
     */
    String audioUrl;
    private Analytic analytic;

    //post data
    ChapterModel selectedPost;
    String category;
    String featured_image_link;
    String link;
    String bookId;
    /**
     * Integer copy of bookId, kept in step by setBookId and used for read-state and hit-stat
     * calls.
     */
    int bookIdInt;
    String chapterId;
    /**
     * Integer copy of chapterId, kept in step by setChapterId; together with bookIdInt it keys the
     * read state.
     */
    int chapterIdInt;
    String verseNumber;

    /**
     * Services are built before initView because restoreUI, called at the end of initView, queries
     * the repository. The chapter itself is not loaded here; onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcontent);
        repository = Builder.getRepository();
        errorDialog = Builder.getErrorDialog(this,this);
        INetworkService networkService = Builder.getNetworkService(this);
        analytic = Builder.createAnalytic(this);
        catPostApi = Builder.getCatPostApi(this);
        postStat = Builder.getPostStat();
        crashAnalytics = Builder.getCrashAnalytic();
        // The answer comes back through checkInternetCallback, which sets the repository's cache
        // mode.
        networkService.checkInternetAvailable();
        sharedObjects = new SharedObjects(this);
        // Needs sharedObjects, so it must follow the line above.
        WindowHelper.setupWindowView(this, sharedObjects);
        initView();
        progressDialog = ProgressDialogHelper.createProgressDialog(this);
        configureIntentData();
        setupAds();
        // The feature tour is queued rather than shown at once; see delayShowCase.
        delayShowCase();
    }

    /**
     * The banner depends on the repository setting. The interstitial is always created, because
     * related-item selection calls shouldShowAds on it.
     */
    private void setupAds(){
        if(repository.shouldShowBanner()){
            setupBannerAds();
        }
        setupInterstitialAds();
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(this, adContainerView);
    }


    private void initView() {
        link = AppConstants.PLAY_LINK+ getApplicationContext().getPackageName();
        toolbar = findViewById(R.id.toolbar);
        toolbarLayout =  findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        imageTitleSection = findViewById(R.id.imageTitleSection);
        //initToolbar
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mIvBackBtn = findViewById(R.id.ivBackBtn);
        // Stops playback before navigating back.
        mIvBackBtn.setOnClickListener(view ->   {
            stopAudio();
            onBackPressed();});

        mImgMain = findViewById(R.id.imgMain);
        mTvTitle = findViewById(R.id.tvTitle);


        detailContentRecycler = findViewById(R.id.detailContentRecycler);

        tvToolbarTitle.setText(AppUtils.getAppTitle());
        setColorTheme();

        //audioTools
        audioProgressDuration =  findViewById(R.id.audioDuration);
        audioProgressDurationForward =  findViewById(R.id.audioDurationForward);

        seekBarAudio =  findViewById(R.id.seekBar);
        // Only drags by the user seek the player. The setProgress calls from moveSeekBarThread and
        // the ten-second jumps report fromUser as false, so they do not feed back into seekTo.
        seekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser && audioManger != null) audioManger.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        playPauseAudio =  findViewById(R.id.playPauseAudio);
        playPauseAudio.setOnClickListener(v -> togglePlayAudioAction());

        repeatModeButton = findViewById(R.id.repeatMode);
        repeatModeButton.setOnClickListener(v -> toggleRepeatMode());

        nextChapter = findViewById(R.id.nextChapter);
        nextChapter.setOnClickListener(v -> tappedNextChapter());

        backward10 = findViewById(R.id.backward10);
        backward10.setOnClickListener(v -> playBackwardTenSecond());

        forward10 = findViewById(R.id.forward10);
        forward10.setOnClickListener(v -> playForwardTenSecond());

        // This button also adds or removes the mark-as-read cell, so the list is redrawn
        // afterwards.
        readUnreadButton = findViewById(R.id.readUnreadButton);
        readUnreadButton.setOnClickListener(v -> {
            // Before a chapter is shown there is nothing to mark.
            if (detailContentAdaptor == null) return;
            manageReadUnread();
            detailContentAdaptor.notifyDataSetChanged();} );

        favoriteButton = findViewById(R.id.favoriteButton);
        favoriteButton.setOnClickListener(v -> manageFavorite() );

        timerButton = findViewById(R.id.timerButton);
        timerButton.setOnClickListener(v -> tappedTimer() );

        timerText = findViewById(R.id.timerText);

        adContainerView = findViewById(R.id.ad_view_container);

        // Sets the read, favorite, repeat, play and timer button images from the stored state.
        restoreUI();
    }

    /**
     * Both the back arrow and the title take the primary color string from SharedObjects;
     * Color.parseColor throws IllegalArgumentException if that string cannot be parsed.
     */
    private void setColorTheme(){
        mIvBackBtn.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
        tvToolbarTitle.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));

    }

    /**
     * Toggles the favorite state of a snapshot of the current chapter and swaps the icon to match.
     * Analytics is logged only when marking as favorite. Nothing happens before a chapter is
     * shown.
     */
    private void manageFavorite(){
        if(selectedPost != null) {
            ChapterModel evenmentDataBean = createEvenmentDataBean();
            if(repository.isFavorite(evenmentDataBean)){
                repository.setFavorite(evenmentDataBean,false);
                favoriteButton.setBackgroundResource(R.drawable.favorite);
                showToast("Marked as not favorite");
            }else{
                analytic.logClickFavorite(selectedPost.getTitle());
                repository.setFavorite(evenmentDataBean,true);
                favoriteButton.setBackgroundResource(R.drawable.favorite_blue);
                showToast("Marked as favorite");
            }
        }
    }

    /**
     * The picker receives this activity as its delegate, so the chosen time comes back through
     * didTimerSelected.
     */
    private void tappedTimer(){
        TimerPickerFragment fragment = new TimerPickerFragment(this);
        fragment.show(getSupportFragmentManager(), "timePicker");

    }

    /**
     * Toggles the read state keyed by bookIdInt and chapterIdInt and keeps the mark-as-read cell
     * in step: the cell is added when marked unread and removed when marked read. It is called
     * from the toolbar button, after its null check, and from tappedMarkAsRead, which the adapter
     * calls, so the adapter exists in both cases.
     */
    private void manageReadUnread(){
        if(repository.isRead(bookIdInt,chapterIdInt)){
            if(selectedPost != null){
                analytic.logClickUnread(selectedPost.getTitle());
            }
            repository.setUnread(bookIdInt,chapterIdInt);
            readUnreadButton.setBackgroundResource(R.drawable.unread);
            detailContentAdaptor.addMarkAsReadCell();
            showToast("Marked as unread");

        }else{
            if(selectedPost != null){
                analytic.logClickRead(selectedPost.getTitle());
            }
            repository.setRead(bookIdInt,chapterIdInt);
            readUnreadButton.setBackgroundResource(R.drawable.read);
            detailContentAdaptor.removeMarkAsRead();
            showToast("Marked as read");
        }
    }

    /**
     * The seek bar's max is the duration in ms, so the same value drives both the player and the
     * bar. Example: at 55,000 in a 60,000 ms track, 65,000 is clamped to 60,000.
     */
    private void playForwardTenSecond(){
        if (audioManger != null){
            int currentDuration = audioManger.getCurrentDuration()+10*1000;
            if (currentDuration > audioManger.getDuration()){
                currentDuration = audioManger.getDuration();
            }

            audioManger.seekTo(currentDuration);
            seekBarAudio.setProgress(currentDuration);
        }
    }

    /**
     * Example: at 4,000 ms the target is -6,000, which is clamped to 0.
     */
    private void playBackwardTenSecond(){
        if (audioManger != null){
            int currentDuration = audioManger.getCurrentDuration()-10*1000;
            if (currentDuration < 0 ){
                currentDuration = 0;
            }

            audioManger.seekTo(currentDuration);
            seekBarAudio.setProgress(currentDuration);
        }

    }

    private void tappedNextChapter(){
        goToNextPostIfExist();
    }

    private void showToast(String msg) {
        ToastUtils.showToast(getApplicationContext(),msg);
    }

    /**
     * Cycles the stored state by incrementing it and wrapping to NO_REPEAT once it passes
     * REPEATONE, so the cycle follows the numeric order of the RepeatState constants. The new
     * value is saved before the icon and the mode-specific actions.
     */
    private void toggleRepeatMode(){
        int repeatMode = repository.getRepeatState();
        repeatMode++;

        if(repeatMode > RepeatState.REPEATONE){
            repeatMode = RepeatState.NO_REPEAT; //= no repeat
        }

        repository.saveRepeatState(repeatMode);
        updateRepeatModeBackground( repeatMode);

        // Only PLAYALL sets autoPlayMode here. Moving to another state leaves the flag as it is
        // until togglePlayAudioAction recomputes it.
        switch (repeatMode){
            case RepeatState.NO_REPEAT:
                //Do nothing
                break;
            case RepeatState.PLAYALL:
                //auto play next chapter
                enableAutoPlayMode(true);
                break;
            case RepeatState.REPEATONE:
                showToast(getResources().getString(R.string.enable_repeatone));
                analytic.logRepeatMode(getResources().getString(R.string.repeatone));
                //auto repeat this chapter
                break;

        }
    }

    /**
     * The toast is optional so that forceAutoPlayMode can switch the mode silently after the timer
     * is set; the analytics event is logged either way.
     */
    private void enableAutoPlayMode(boolean shouldShowToast){
        autoPlayMode = true;
        if(shouldShowToast){
            showToast(getResources().getString(R.string.enable_autoplay_next_chapter));
        }
        analytic.logRepeatMode(getResources().getString(R.string.playall));
    }

    /**
     * On dismissal the next ad is loaded and selectedBean is opened, so a related chapter chosen
     * behind an ad loads only after the ad is closed.
     */
    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(this, new AdListener(){
            @Override
            public void onAdClosed() {
                AdsUtils.loadInterstitialAds( mInterstitialAd);
                loadNewPost(selectedBean);
            }
        } );

    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric id. The string and
     * int fields are always set together.
     */
    private void setChapterId(String chapterId){
        this.chapterId = chapterId;
        this.chapterIdInt = Integer.parseInt(chapterId);
    }

    private void setBookId(String bookId){
        this.bookId = bookId;
        this.bookIdInt = Integer.parseInt(bookId);
    }

    private void setVerseNumber(String verseNumber){
        this.verseNumber = verseNumber;
    }

    /**
     * The ids come from the repository rather than from intent extras; the intent check only gates
     * the read.
     */
    private void configureIntentData(){
        if(getIntent()!=null) {
            String intentChapterId = repository.getSelectedChapterId();
            String intentBookId = repository.getSelectedBookId();
            String verseNumber = repository.getSelectedVerseNumber();
            setChapterId(intentChapterId);
            setBookId(intentBookId);
            setVerseNumber(verseNumber);
        }
    }

    /**
     * Makes sure a post and a player exist, then plays or pauses. Afterwards autoPlayMode mirrors
     * the stored repeat state. The REPEATONE completion handler and delayPlayAudio also start
     * playback through this method.
     */
    private void togglePlayAudioAction(){
        prepareBeforePlayAudio();
        if(selectedPost != null && audioManger != null) {
            if (audioManger.isPlaying()) pauseAudio();
            else playAudio();

            autoPlayMode = repository.getRepeatState() == RepeatState.PLAYALL;
        }
    }

    /**
     * The chapter's URL is applied only if the player has none yet. The polling loop starts after
     * seekbarRefreshRate and keeps itself alive while audio plays.
     */
    private void playAudio(){
        analytic.logClickPlayAudio(selectedPost.getTitle());

        String playerUrl = audioManger.getUrl();
        if (playerUrl == null || playerUrl.trim().equals("")) audioManger.setUrl(selectedPost.getAudioUrl());
        audioManger.play();
        playPauseAudio.setBackgroundResource(R.drawable.ic_pause);
        audioHandler = new Handler(Looper.getMainLooper());
        audioHandler.removeCallbacks(moveSeekBarThread);
        audioHandler.postDelayed(moveSeekBarThread, seekbarRefreshRate);

    }

    /**
     * The polling loop stops on its own, because moveSeekBarThread reposts only while isPlaying is
     * true.
     */
    private void pauseAudio(){
        analytic.logClickPauseAudio(selectedPost.getTitle());
        audioManger.pause();
        setPlayAudioBackgroundImage( playPauseAudio);
    }

    /**
     * If nothing has been shown yet, the cached chapter for the current ids is used. The player is
     * created lazily on first use.
     */
    private void prepareBeforePlayAudio(){
        if(selectedPost == null && bookId != null && !bookId.equals("") && chapterId != null && !chapterId.equals("")) {
            selectedPost = repository.getCachePost(bookId, chapterId);
        }
        if(audioManger == null) initAudioPlayer();
    }

    /**
     * Builds a player for audioUrl and sets the time labels and the seek bar max, in ms, from it.
     * Any exception during setup hides all the audio controls instead of propagating.
     */
    private void initAudioPlayer() {
        try {
            // The player it replaces is released first.
            if (audioManger != null) audioManger.stop();
            audioManger = new PlayAudioManger(getApplicationContext(), audioUrl);

            audioProgressDurationForward.setText(audioManger.getDurationTextForward());
            audioProgressDuration.setText(audioManger.getDurationTextBackward());

            seekBarAudio.setMax(audioManger.getDuration());
            // On completion the player rewinds and the UI resets. PLAYALL then moves to the next
            // related chapter. REPEATONE calls togglePlayAudioAction, which plays again from 0
            // because the player is no longer playing. NO_REPEAT just stops.
            audioManger.getMediaPlayer().setOnCompletionListener(mp -> {
                audioManger.seekTo(0);
                resetAudio();
                audioProgressDurationForward.setText(audioManger.getDurationTextForward());

                switch (repository.getRepeatState()) {
                    case RepeatState.PLAYALL:
                        goToNextPostIfExist();

                        break;
                    case RepeatState.REPEATONE:
                        togglePlayAudioAction();
                        break;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            updateAudioButtonViews(View.GONE);
        }


    }

    /**
     * Advances only when a chapter is shown and getFirstRelatedPost finds an earlier-numbered
     * chapter; otherwise it does nothing.
     */
    private void goToNextPostIfExist(){
        if(selectedPost != null) {
            RelatedCellModel firstRelatedPost = getFirstRelatedPost();
            if (firstRelatedPost != null) loadNewPost(firstRelatedPost);
        }
    }

    /**
     * Playback of the old chapter stops before loading. The current bookId is reused, since
     * related items are looked up within the same book.
     */
    private void loadNewPost(RelatedCellModel bean){
        stopAudio();
        getPostData(bookId, bean.getId());
    }

    /**
     * Cached chapter: it is shown immediately and the network refresh is still requested. Uncached
     * in cache mode: nothing happens. Otherwise the progress dialog is shown, but only if the
     * activity is not finishing or destroyed, since a dialog cannot be attached then.
     */
    private void getPostData(String targetBookId, String targetPostId){

        ChapterModel savedPost = repository.getCachePost(targetBookId, targetPostId);
        if(savedPost != null){
            isGetPostInBackground = true;
            setupPost(savedPost);
        }else{
            if(repository.isCacheMode()) return;
            isGetPostInBackground = false;
            if(!isFinishing() && !isDestroyed())
                progressDialog.show();

        }
        // Reached from both the cached and the online branch; getPostDataDetail returns by itself
        // in cache mode.
        getPostDataDetail(targetBookId, targetPostId);
    }

    /**
     * The ids are updated before the requests, so relatedPostCallback and the read checks in
     * setupPost use the new chapter. Each load also counts one category hit.
     */
    private void getPostDataDetail(String targetBookId, String targetPostId){
        if(repository.isCacheMode()) return;
        setChapterId(targetPostId);
        setBookId(targetBookId);

        getRelatedByPostId(targetBookId, targetPostId);
        catPostApi.getPostDetail(targetBookId,targetPostId);
        repository.increaseCategoryHitStat(bookIdInt);
    }


    /**
     * A stored non-empty list is shown directly. Otherwise the request's answer arrives in
     * relatedPostCallback, which also stores it.
     */
    private void getRelatedByPostId(String targetBookId, String targetPostId){
        if(repository.isCacheMode()) return;
        List<RelatedCellModel> savedRelatedPost = repository.getRelatedPost(targetBookId, targetPostId);
        if(savedRelatedPost != null && !savedRelatedPost.isEmpty())
            setupRelatedPost(savedRelatedPost);
        else catPostApi.getRelatedByPostId(targetBookId,targetPostId);
    }


    private void setupRelatedPost(List<RelatedCellModel> targetRelatedPost){

        // Before the first setupPost the adapter is null, so a related list that arrives then is
        // only saved (relatedPostCallback); setupPost shows it from the repository.
        if(detailContentAdaptor != null && relatedPost != null && targetRelatedPost != null){
            // The adapter receives the new list before the local copy is replaced, so relatedPost
            // always matches what is displayed.
            detailContentAdaptor.addRelatedContent(targetRelatedPost);
            relatedPost.clear();
            relatedPost.addAll(targetRelatedPost);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player goes with the screen that controls it.
        if (audioManger != null) {
            audioManger.stop();
        }
    }

    /**
     * Reloads on every resume, including the first, with the ids from configureIntentData or from
     * the last chapter loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getPostData(bookId,chapterId);
    }

    /**
     * Rebuilds the whole screen for a chapter. The chapter id is set first because the read
     * checks, the snapshot bean and the related lookup below depend on it.
     */
    @SuppressLint("SetTextI18n")
    private void setupPost(ChapterModel post) {
        crashAnalytics.setupNewsDetailActivity(post.getTitle());

        this.selectedPost = post;
        setChapterId(selectedPost.getId());
        mTvTitle.setText(selectedPost.getTitle());
        category = selectedPost.getCategoryName();
        featured_image_link = selectedPost.getFeatureImageLink();
        audioUrl = selectedPost.getAudioUrl();
        // The verse number from the repository is copied onto the post. A non-empty one adds the
        // show-full toggle cell; an empty one clears a verse the cached copy was saved with.
        selectedPost.setVerseNumber(verseNumber);


        // The audio controls need both an audio URL and cache mode off. A player that is already
        // playing is kept, so a reload on resume does not interrupt playback.
        if(isAudioAvailable() && isInternetAvailable()){
            updateAudioButtonViews(View.VISIBLE);
            if(audioManger == null || !audioManger.isPlaying()) initAudioPlayer();
        }else{
            updateAudioButtonViews(View.GONE);
        }
        List<ICellModel> detailContentModel = new ArrayList<>(selectedPost.getParagraph() );

        if(!repository.isRead(bookIdInt,chapterIdInt)){
            detailContentModel.add(new MarkAsReadCellModel());
        }
        detailContentModel.add(new TitleCellModel("Related", CellViewType.TITLE,CellSection.RELATED));
        for(int i=0;i<3;i++){
            detailContentModel.add(new SpaceCellModel(CellSection.NO_SECTION));
        }

        detailContentModel = createDetailContentModel(selectedPost);

        // A new adapter is made for every chapter with the current shouldShowFull; this activity
        // fills four of its delegate slots.
        detailContentAdaptor = new DetailContentAdaptor(this,selectedPost,detailContentModel,errorDialog,this,this,this,this,shouldShowFull);
        detailContentRecycler.setAdapter(detailContentAdaptor);
        // The adapter was just replaced, so the stored related list for the current ids is applied
        // to it again.
        setupRelatedPost(repository.getRelatedPost(bookId, chapterId));

        AppUtils.loadImage(this,featured_image_link,mImgMain);

        // Refreshes the read, favorite, repeat, play and timer images for the new chapter.
        restoreUI();
    }

    /**
     * Builds the cells in this order: an optional show-full toggle when a verse number is set, the
     * paragraphs (all or filtered), a mark-as-read cell for unread chapters, a "Related" title,
     * and three space cells. Example: an unread chapter with no verse, 4 paragraphs and
     * shouldShowFull true gives 4 + 1 + 1 + 3 = 9 cells.
     */
    private List<ICellModel> createDetailContentModel(ChapterModel selectedPost){
        List<ICellModel> detailContentModel = new ArrayList<>();

        String verseNumber = selectedPost.getVerseNumber();
        if(verseNumber != null && !verseNumber.equals("")){
            detailContentModel.add(new ShowFullCellModel(shouldShowFull));
        }


        detailContentModel.addAll(shouldShowFull ? selectedPost.getParagraph() : ParagraphUtils.filterParagraph(selectedPost));

        if(!repository.isRead(bookIdInt,chapterIdInt)){
            detailContentModel.add(new MarkAsReadCellModel());
        }
        detailContentModel.add(new TitleCellModel("Related", CellViewType.TITLE,CellSection.RELATED));
        for(int i=0;i<3;i++){
            detailContentModel.add(new SpaceCellModel(CellSection.NO_SECTION));
        }


        return detailContentModel;
    }

    /**
     * Only reads stored state and sets images; it changes no data, except that
     * configureTimerButton saves PLAYALL when a timer is active.
     */
    private void restoreUI(){
        if(repository.isRead(bookIdInt,chapterIdInt))
            readUnreadButton.setBackgroundResource(R.drawable.read);
        else
            readUnreadButton.setBackgroundResource(R.drawable.unread);

        ChapterModel evenmentDataBean = createEvenmentDataBean();
        if(evenmentDataBean != null && repository.isFavorite(evenmentDataBean))
            favoriteButton.setBackgroundResource(R.drawable.favorite_blue);
        else
            favoriteButton.setBackgroundResource(R.drawable.favorite);


        updateRepeatModeBackground(repository.getRepeatState());

        // Only the play image is restored here; playAudio sets the pause image itself.
        if(audioManger != null && !audioManger.isPlaying())
            setPlayAudioBackgroundImage( playPauseAudio);

        configureTimerButton();
    }

    /**
     * A value outside the three states leaves the current image unchanged.
     */
    private void updateRepeatModeBackground(int repeatMode){
        switch (repeatMode){
            case RepeatState.NO_REPEAT:
                repeatModeButton.setBackgroundResource(R.drawable.ic_no_repeat);
                break;
            case RepeatState.PLAYALL:
                repeatModeButton.setBackgroundResource(R.drawable.ic_playall);
                break;
            case RepeatState.REPEATONE:
                repeatModeButton.setBackgroundResource(R.drawable.ic_repeat_one_blue);
                break;

        }
    }

    /**
     * A detached copy of selected chapter fields, with the read flag from the repository, used as
     * the key for isFavorite and setFavorite. It is null when no chapter is shown.
     */
    private ChapterModel createEvenmentDataBean() {
        if(selectedPost != null){
            ChapterModel bean = new ChapterModel();
            bean.setId(selectedPost.getId());
            bean.setCatId(selectedPost.getCatId() );
            bean.setCategoryName(selectedPost.getCategoryName() );
            bean.setTitle(selectedPost.getTitle() );
            bean.setFeatureImageLink(selectedPost.getFeatureImageLink());
            bean.setRead(repository.isRead(bookIdInt,chapterIdInt) );
            return bean;
        }else{
            return null;
        }
    }

    /**
     * A null, empty or whitespace-only URL counts as no audio.
     */
    private boolean isAudioAvailable(){
        return !(audioUrl == null || audioUrl.trim().equals(""));
    }

    /**
     * Derived only from the repository's cache-mode flag, which checkInternetCallback sets.
     */
    private boolean isInternetAvailable(){
        return !repository.isCacheMode();
    }

    /**
     * Stops the player and resets the labels, seek bar and play image; the player object is kept.
     */
    private void stopAudio(){
         if(audioManger != null){
             audioManger.stop();
             resetAudio();
         }
    }

    /**
     * The next chapter is the first related entry only if its numeric id is lower than the current
     * one's. Example: with current "12", a first entry "11" is returned and "13" gives null.
     * Integer.parseInt throws on non-numeric ids.
     */
    private RelatedCellModel getFirstRelatedPost(){
        if(!relatedPost.isEmpty()){
            RelatedCellModel bean = relatedPost.get(0);
            if(Integer.parseInt(bean.getId()) < Integer.parseInt(selectedPost.getId())) return bean;
            else return null;
        }else{
            return null;
        }
    }

    /**
     * Besides the audio controls, this hides or shows the toolbar and adjusts the collapsing
     * layout to match.
     */
    private void updateAudioButtonViews(int status){
        playPauseAudio.setVisibility(status);
        audioProgressDuration.setVisibility(status);
        audioProgressDurationForward.setVisibility(status);
        seekBarAudio.setVisibility(status);
        repeatModeButton.setVisibility(status);
        nextChapter.setVisibility(status);
        backward10.setVisibility(status);
        forward10.setVisibility(status);
        timerButton.setVisibility(status);
        timerText.setVisibility(status);
        toolbar.setVisibility(status);
        configureStickyToolbarMargin(status);

    }

    /**
     * VISIBLE pins the toolbar with exit-until-collapsed scrolling and leaves room below the image
     * section for the toolbar. Any other status uses enter-always-collapsed scrolling and zero
     * margins.
     */
    private void configureStickyToolbarMargin(int status) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        RelativeLayout.LayoutParams imageSectionParams = (RelativeLayout.LayoutParams) imageTitleSection.getLayoutParams();

        if (status == View.VISIBLE) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            toolbarLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbarLayoutParams.setMargins(0, 5, 0, 0);
            imageSectionParams.setMargins(0, 0,0,getToolBarHeight());
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
            toolbarLayoutParams.setMargins(0, 0, 0, 0);
            imageSectionParams.setMargins(0, 0,0,0);
        }
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.requestLayout();
    }

    /**
     * Reads actionBarSize from the theme in pixels, using -1 if it is absent, and adds 50 px; for
     * example 168 becomes 218. The TypedArray must be recycled after use.
     */
    public int getToolBarHeight() {
        int[] attrs = new int[] { R.attr.actionBarSize };
        TypedArray ta = obtainStyledAttributes(attrs);
        int toolBarHeight = ta.getDimensionPixelSize(0, -1);
        ta.recycle();
        return toolBarHeight + 50;
    }

    // Updating seek bar
    private final Runnable moveSeekBarThread = new Runnable() {
        public void run() {

            if (audioManger != null) {
                if(audioManger.isPlaying()){
                    seekBarAudio.setProgress(audioManger.getCurrentDuration());

                    audioProgressDurationForward.setText(audioManger.getDurationTextForward());

                    // The repost happens before the timer check, so after the pause below the next
                    // run sees no playback and the loop ends.
                    audioHandler.postDelayed(this, seekbarRefreshRate);

                    Date timerDate =  repository.getTimerDate();
                    Date currentDate = new Date();

                    // The sleep timer is enforced here, so it only fires while audio is playing
                    // and this loop is active.
                    if(timerMode && timerDate != null && timerDate.before(currentDate)){
                       pauseAudio();
                       configureTimerButton();
                       timerMode = false;
                    }
                }
            }
        }
    };

    /**
     * Shows zero elapsed time, an empty seek bar and the play image; the player position is not
     * changed here.
     */
    private void resetAudio() {
        audioProgressDurationForward.setText( R.string.duration_zero );
        seekBarAudio.setProgress(0);

        setPlayAudioBackgroundImage( playPauseAudio);
    }

    /**
     * On API 19+ the play icon is auto-mirrored so that it flips in right-to-left layouts.
     */
    @SuppressLint("ResourceType")
    private void setPlayAudioBackgroundImage(Button btn_play){
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play_arrow, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(drawable != null)
                drawable.setAutoMirrored(true);
            btn_play.setBackground(drawable);
        } else {
            btn_play.setBackgroundResource(R.drawable.ic_play_arrow);
        }
    }

    /**
     * The tapped color is stored as the default highlight color; cancelling changes nothing. With
     * 10 colors in 5 columns, the picker shows 2 rows.
     */
    @Override
    public void showColorPicker() {
        ColorPicker colorPicker = new ColorPicker(this).setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
            @Override
            public void setOnFastChooseColorListener(int position, int color) {
                repository.setHighlightDefaultColor(color);
            }

            @Override
            public void onCancel(){
            }
        } )
                .setColors(getDefaultColorList())
                .setColumns(5);
        colorPicker.show();
    }

    /**
     * Four theme colors from resources followed by six framework constants, in the order the
     * picker shows them.
     */
    private int[] getDefaultColorList(){
        return new int[]{
                getResources().getColor(R.color.off_white),
                getResources().getColor(R.color.graycolor_light),
                getResources().getColor(R.color.graycolor_dark),
                getResources().getColor(R.color.light_blue),
                Color.BLUE,
                Color.YELLOW,
                Color.GREEN,
                Color.CYAN,
                Color.MAGENTA,
                Color.RED
          };
    }

    /**
     * Stores the connectivity result as the repository's cache mode, which getPostData,
     * getRelatedByPostId and isInternetAvailable all read.
     */
    @Override
    public void checkInternetCallback(boolean isInternetAvailable) {
        AppUtils.setCacheModeWithStatus(repository,isInternetAvailable);

    }

    /**
     * When an interstitial is enabled and loaded, it is shown first and the chapter loads from
     * onAdClosed; otherwise the chapter loads right away.
     */
    @Override
    public void setOnRelatedNewsSelectedListner(int position, RelatedCellModel bean) {
        this.selectedBean = bean;
        if(shouldShowAds()){
            mInterstitialAd.show();
        }else{
            loadNewPost(bean);
        }

        analytic.logClickRelatedPost(selectedBean.getTitle());
    }

    /**
     * Both the global ad switch and a loaded interstitial are required.
     */
    private boolean shouldShowAds(){
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    /**
     * A non-null result is always saved, but the screen is rebuilt only if no cached copy was
     * shown first. A null result dismisses the dialog and shows a connection toast.
     */
    @Override
    public void postDetailCallback(ChapterModel bean) {
        if(bean != null){
            if(!this.isGetPostInBackground){
                setupPost(bean);
                dismissProgressDialog();
            }
            repository.savePost(bean);
        } else {
            dismissProgressDialog();
            Toast.makeText(this, getString(R.string.internet_problem),Toast.LENGTH_SHORT).show();
        }

        if(isAudioAvailable() && autoPlayMode){

            // Example: not playing with progress 0 queues playback; paused at 30,000 ms does not,
            // so a chapter paused mid-way is not restarted.
            if(audioManger == null || (!audioManger.isPlaying() && seekBarAudio.getProgress() <= 0)){
                delayPlayAudio();
            }
        }

        // The review prompt is offered after every detail response, including failed ones.
        InAppReviewManager.popupInAppReviewIfNeeded(this);
    }

    /**
     * Posts to the main looper, so the toggle runs on the UI thread DELAY_AUTOPLAY ms later.
     */
    private void delayPlayAudio() {
        DetailContentActivity activity = this;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.togglePlayAudioAction();
        },DELAY_AUTOPLAY);
    }


    @Override
    public void categoryCallBackUpdate(List<BookModel> eventmentDataBeans) {
        //None
    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> eventmentDataBeans) {
        //None
    }

    /**
     * Stores the list under the current ids, which getPostDataDetail set before the request. The
     * highlight stats are requested even when the list is null.
     */
    @Override
    public void relatedPostCallback(List<RelatedCellModel> relateDataBeans) {
        if(relateDataBeans != null){
            setupRelatedPost(relateDataBeans);
            repository.saveRelatedPost(bookId, chapterId,relateDataBeans );
        }

        postStat.getHighlightQuoteStat(bookIdInt,chapterIdInt);
    }

    @Override
    public void showProgressDialog() {
        //None
    }

    /**
     * Safe to call whether or not the dialog is open.
     */
    @Override
    public void dismissProgressDialog() {
        if(progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * The adapter's mark-as-read cell takes the same toggle path as the toolbar button.
     */
    @Override
    public void tappedMarkAsRead() {
        manageReadUnread();
    }

    /**
     * Same flow as setOnRelatedNewsSelectedListner, for taps on the adapter's related cells.
     */
    @Override
    public void didSelectedRelated(int position,RelatedCellModel bean) {
        this.selectedBean = bean;
        if(shouldShowAds()){
            mInterstitialAd.show();
        }else{
            loadNewPost(bean);
        }
        analytic.logClickRelatedPost(selectedBean.getTitle());
    }

    /**
     * A future timer turns the button blue and shows its time, for example "9:30 PM" in US h:mm aa
     * format, and forces PLAYALL so chapters keep following until it expires. A past or missing
     * date hides the time and clears timerMode.
     */
    private void configureTimerButton(){
        Date timerDate =  repository.getTimerDate();
        Date currentDate = new Date();
        if(timerDate != null && timerDate.after(currentDate)){
            timerButton.setBackgroundResource(R.drawable.ic_timer_blue);
            timerText.setVisibility(View.VISIBLE);
            String formattedDate = new SimpleDateFormat("h:mm aa", Locale.US).format(timerDate);
            timerText.setText(formattedDate);
            updateRepeatModeBackground(RepeatState.PLAYALL);
            repository.saveRepeatState(RepeatState.PLAYALL);
            timerMode = true;
        }else{
            timerButton.setBackgroundResource(R.drawable.ic_timer);
            timerText.setVisibility(View.GONE);
            timerMode = false;

        }
    }

    /**
     * Saves PLAYALL, updates its icon and enables auto-play without a toast.
     */
    public void forceAutoPlayMode(){
        updateRepeatModeBackground(RepeatState.PLAYALL);
        repository.saveRepeatState(RepeatState.PLAYALL);
        enableAutoPlayMode(false);
    }

    @Override
    public void didTimerSelected() {
        // A set timer (a cancelled dialog saves a past date) starts playback if paused and
        // switches to auto-play, so chapters continue until the timer time.
        configureTimerButton();
        if(timerMode && !audioManger.isPlaying()) playAudio();
        if(timerMode) forceAutoPlayMode();
    }

    @Override
    public void cancelCallBack() {
        //None
    }

    @Override
    public void okCallBack() {
        //None
    }

    @Override
    public void showErrorToast() {
        //None
    }

    /**
     * Posting delays the feature tour by 500 ms, until after onCreate has returned and the
     * activity continues starting.
     */
    private void delayShowCase() {
        DetailContentActivity activity = this;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.presentShowCase();
        },500);
    }

    /**
     * Introduces the timer, favorite and read buttons, in that order, as one sequence under a
     * fixed ID.
     */
    private void presentShowCase(){
        List<ShowCaseModel> showcases = new ArrayList<>();

        showcases.add(new ShowCaseModel(timerButton, getResources().getString(R.string.showcase_timer)));
        showcases.add(new ShowCaseModel(favoriteButton, getResources().getString(R.string.showcase_favorite)));
        showcases.add(new ShowCaseModel(readUnreadButton, getResources().getString(R.string.showcase_readunread)));

        String showcaseID = "title control showcase";

        ShowCaseHelper.presentShowcaseSequence(this,showcaseID,showcases);
    }

    /**
     * Flipping the flag and reloading lets getPostData rebuild the cells through setupPost with
     * the new paragraph filter. The chapter's catId is passed as the book id.
     */
    @Override
    public void didShowFullSelected() {
        shouldShowFull = !shouldShowFull;
        getPostData(selectedPost.getCatId(),selectedPost.getId());

    }
}
