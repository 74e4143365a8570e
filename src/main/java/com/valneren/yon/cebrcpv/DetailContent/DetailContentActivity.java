/*
 * Shows one chapter of a book as a scrolling list of cells, with an audio player, read/unread,
 * favorite, repeat and sleep-timer controls, related chapters, and banner and interstitial ads.
 * onCreate resolves its collaborators from Builder and builds the views. It reads the selected
 * book, chapter and verse from the repository, and onResume then loads that chapter through
 * getPostData. A cached copy is shown at once while catPostApi fetches a fresh copy and the
 * related list. Its callbacks (postDetailCallback, relatedPostCallback) save the results and
 * rebuild the DetailContentAdaptor in setupPost. The shared fields selectedPost, bookId/chapterId
 * with their int forms, audioManger and relatedPost tie the player, the next-chapter logic and the
 * button states to whichever chapter was set up last.
 */
package com.valneren.yon.cebrcpv.DetailContent;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Analytics.ICrashAnalytics;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Error.IErrorDialog;
import com.valneren.yon.cebrcpv.Error.IErrorDialogCallBack;
import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.Model.ShowCaseModel;
import com.valneren.yon.cebrcpv.NetworkService.INetworkService;
import com.valneren.yon.cebrcpv.NetworkService.INetworkServiceCallback;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.RelatedPostAdapter;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostApi;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.cebrcpv.RestApiService.IPostStat;
import com.valneren.yon.cebrcpv.TimerPicker.TimerPickerDelegate;
import com.valneren.yon.cebrcpv.TimerPicker.TimerPickerFragment;
import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead.IMarkAsReadDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead.MarkAsReadCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.IRelatedDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.ShowFull.ShowFullCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.ShowFull.ShowFullCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Space.SpaceCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Title.TitleCellModel;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.AppConstants;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.InAppReviewManager;
import com.valneren.yon.cebrcpv.utils.ParagraphUtils;
import com.valneren.yon.cebrcpv.utils.PlayAudioManger;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;
import com.valneren.yon.cebrcpv.utils.SharedObjects;
import com.valneren.yon.cebrcpv.utils.ShowCaseHelper;
import com.valneren.yon.cebrcpv.utils.ToastUtils;
import com.valneren.yon.cebrcpv.utils.WindowHelper;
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

public class DetailContentActivity extends AppCompatActivity implements RelatedPostAdapter.OnRelatedNewsSelectedListner,
        IColorPicker, IErrorDialogCallBack, INetworkServiceCallback, ICatPostServiceCallBack,
        IMarkAsReadDelegate, IRelatedDelegate, TimerPickerDelegate, ShowFullCellDelegate {

    // Constant
    private static final int seekbarRefreshRate = 500;
    /**
     * Wait in milliseconds between a chapter's detail arriving in autoplay mode and playback
     * starting (see delayPlayAudio).
     */
    private static final int DELAY_AUTOPLAY = 2 * 1000;

    // Dependency
    private IRepository repository;
    /**
     * Shown by the adaptor; this activity receives its ok/cancel callbacks.
     */
    private IErrorDialog errorDialog;
    private Analytic analytic;
    private ICatPostApi catPostApi;
    private IPostStat postStat;
    private ICrashAnalytics crashAnalytics;

    private RecyclerView detailContentRecycler;
    Toolbar toolbar;
    private ImageView mImgMain, mIvBackBtn;
    private TextView mTvTitle;
    public TextView tvToolbarTitle;

    SharedObjects sharedObjects;

    private DetailContentAdaptor detailContentAdaptor;
    /**
     * Copy of the related cells last given to the adaptor; goToNextPostIfExist reads only its
     * first entry to pick the next chapter.
     */
    private final List<RelatedCellModel> relatedPost = new ArrayList<>();
    /**
     * Chapter currently displayed, or null until setupPost or prepareBeforePlayAudio fills it;
     * most actions do nothing while it is null.
     */
    ChapterModel selectedPost;

    /**
     * String ids as the repository and API take them; setChapterId/setBookId keep
     * chapterIdInt/bookIdInt in step for the read-state calls.
     */
    String chapterId;
    String bookId;
    /**
     * Store page link built in initView from the package name.
     */
    String link;
    String category,featured_image_link, audioUrl, verseNumber;

    // Numeric forms of the chapter and book ids
    int chapterIdInt, bookIdInt;

    // Audio
    private TextView audioProgressDuration, audioProgressDurationForward, timerText;
    /**
     * Related chapter tapped last; kept here so the interstitial's onAdClosed can load it after
     * the ad is dismissed.
     */
    RelatedCellModel selectedBean;
    /**
     * Player for the current chapter's audioUrl; null until the first setupPost with audio or the
     * first play tap, and replaced on each initAudioPlayer.
     */
    private PlayAudioManger audioManger;
    private SeekBar seekBarAudio;
    private Button playPauseAudio, repeatModeButton, nextChapter, backward10, forward10, readUnreadButton, favoriteButton, timerButton;
    private Handler audioHandler;
    /**
     * When true, the next postDetailCallback with audio starts playback by itself after
     * DELAY_AUTOPLAY.
     */
    private boolean autoPlayMode;
    /**
     * True while a future timer date is stored; moveSeekBarThread pauses playback once that date
     * passes and then clears it.
     */
    private boolean timerMode;
    private ConstraintLayout imageTitleSection;



    private FrameLayout adContainerView;
    /**
     * True when getPostData already showed a cached copy, so postDetailCallback only saves the
     * fresh copy instead of rebuilding the list.
     */
    private boolean isGetPostInBackground;
    /**
     * Chooses full paragraphs or the ParagraphUtils-filtered ones in createDetailContentModel;
     * flipped by the show-full cell.
     */
    private boolean shouldShowFull;

    /**
     * Interstitial shown before opening a related chapter; after it closes it is reloaded and
     * selectedBean is opened.
     */
    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;

    CollapsingToolbarLayout toolbarLayout;

    /**
     * Order matters: initView must run before configureIntentData because restoreUI touches the
     * buttons, and the progress dialog must exist before onResume's getPostData may show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcontent);

        repository = Builder.getRepository();
        errorDialog = Builder.getErrorDialog(this, this);
        INetworkService networkService = Builder.getNetworkService(this);
        analytic = Builder.createAnalytic(this);
        catPostApi = Builder.getCatPostApi(this);
        postStat = Builder.getPostStat();
        crashAnalytics = Builder.getCrashAnalytic();

        // The answer comes back through checkInternetCallback, which switches the repository's
        // cache mode.
        networkService.checkInternetAvailable();

        sharedObjects = new SharedObjects(this);
        WindowHelper.setupWindowView(this, sharedObjects);

        initView();
        progressDialog = ProgressDialogHelper.createProgressDialog(this);
        configureIntentData();
        setupAds();
        delayShowCase();
    }

    /**
     * The banner is optional per repository setting; the interstitial is always created, and
     * shouldShowAds decides later whether it is shown.
     */
    private void setupAds() {
        if (repository.shouldShowBanner()) {
            setupBannerAds();
        }
        setupInterstitialAds();
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(this, adContainerView);
    }

    /**
     * Finds every view and wires each control to its handler, then calls restoreUI. At this point
     * no chapter is selected, so restoreUI shows the unread, not-favorite and current repeat/timer
     * states only.
     */
    private void initView() {

        // Store page link
        link = AppConstants.PLAY_LINK + getApplicationContext().getPackageName();

        toolbar = findViewById(R.id.toolbar);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        imageTitleSection = findViewById(R.id.imageTitleSection);

        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
       
        mIvBackBtn = findViewById(R.id.ivBackBtn);
        // Playback is stopped before leaving so the audio does not continue after this screen
        // closes.
        mIvBackBtn.setOnClickListener(v -> {
            stopAudio();
            onBackPressed();
        });

        mImgMain = findViewById(R.id.imgMain);
        mTvTitle = findViewById(R.id.tvTitle);
        detailContentRecycler = findViewById(R.id.detailContentRecycler);


        tvToolbarTitle.setText(AppUtils.getAppTitle());

        setColorTheme();

        // Audio view
        audioProgressDuration = findViewById(R.id.audioDuration);
        audioProgressDurationForward = findViewById(R.id.audioDurationForward);
        

        seekBarAudio = findViewById(R.id.seekBar);

        seekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set by moveSeekBarThread or the skip buttons
                // would otherwise feed back into seekTo. Progress and max share the player's
                // duration units, so the value passes through unchanged.
                if (fromUser) {
                    if (audioManger != null) {
                        audioManger.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        playPauseAudio = findViewById(R.id.playPauseAudio);

        playPauseAudio.setOnClickListener(v -> {
            togglePlayAudioAction();
        });

        repeatModeButton = findViewById(R.id.repeatMode);
        repeatModeButton.setOnClickListener(v -> {
            toggleRepeatMode();
        });

        nextChapter = findViewById(R.id.nextChapter);
        nextChapter.setOnClickListener(v -> {
            tappedNextChapter();
        });

        backward10 = findViewById(R.id.backward10);
        backward10.setOnClickListener(v -> {
            playBackwardTenSecond();
        });

        forward10 = findViewById(R.id.forward10);
        forward10.setOnClickListener(v -> {
            playForwardTenSecond();
        });

        readUnreadButton = findViewById(R.id.readUnreadButton);
        readUnreadButton.setOnClickListener(v -> {
            // Before a chapter is shown there is nothing to mark.
            if (detailContentAdaptor == null) {
                return;
            }
            manageReadUnread();
            detailContentAdaptor.notifyDataSetChanged();
        });

        favoriteButton = findViewById(R.id.favoriteButton);
        favoriteButton.setOnClickListener(v -> {
            manageFavorite();
        });

        timerButton = findViewById(R.id.timerButton);
        timerButton.setOnClickListener(v -> {
            tappedTimer();
        });

        timerText = findViewById(R.id.timerText);

        adContainerView = findViewById(R.id.ad_view_container);

        restoreUI();
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the stored primary color is not a valid
     * color string.
     */
    private void setColorTheme(){
        mIvBackBtn.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
        tvToolbarTitle.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));
    }

    /**
     * Toggles the favorite state using the snapshot from createEvenmentDataBean, so the repository
     * always receives the same fields for a chapter; the analytics event is logged only when
     * adding.
     */
    private void manageFavorite(){
        if (selectedPost != null) {
            ChapterModel dataBean = createEvenmentDataBean();
            if (repository.isFavorite(dataBean)) {
                repository.setFavorite(dataBean,false);
                favoriteButton.setBackgroundResource(R.drawable.favorite);
                ToastUtils.showToast(getApplicationContext(),"Marked as not favorite");
            } else {
                analytic.logClickFavorite(selectedPost.getTitle());
                repository.setFavorite(dataBean,true);
                favoriteButton.setBackgroundResource(R.drawable.favorite_blue);
                ToastUtils.showToast(getApplicationContext(),"Marked as favorite");
            }
        }
    }

    /**
     * The picker calls back didTimerSelected on this activity once a time is chosen.
     */
    private void tappedTimer() {
        TimerPickerFragment newFragment = new TimerPickerFragment(this);
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }
    
    /**
     * Toggles the read state keyed by the int book and chapter ids and keeps the adaptor's
     * mark-as-read cell in step: marking unread adds the cell, marking read removes it. Callers
     * must ensure detailContentAdaptor is not null.
     */
    private void manageReadUnread() {
        if (repository.isRead(bookIdInt,chapterIdInt)) {
            if (selectedPost != null) {
                analytic.logClickUnread(selectedPost.getTitle());
            }
            repository.setUnread(bookIdInt,chapterIdInt);
            readUnreadButton.setBackgroundResource(R.drawable.unread);
            detailContentAdaptor.addMarkAsReadCell();
            ToastUtils.showToast(getApplicationContext(),"Marked as unread");
        } else {
            if (selectedPost != null) {
                analytic.logClickRead(selectedPost.getTitle());
            }
            repository.setRead(bookIdInt,chapterIdInt);
            readUnreadButton.setBackgroundResource(R.drawable.read);
            detailContentAdaptor.removeMarkAsRead();
            ToastUtils.showToast(getApplicationContext(),"Marked as read");
        }
    }

    /**
     * Skips ahead 10000 in the player's position units, clamped to the duration. Example: position
     * 55000 of 60000 gives 65000, clamped to 60000. The seek bar is moved directly so it does not
     * wait for the next refresh tick.
     */
    private void playForwardTenSecond() {

        if (audioManger != null) {
            int currentDuration = audioManger.getCurrentDuration() + 10000;

            if (currentDuration > audioManger.getDuration()) {
                currentDuration = audioManger.getDuration();
            }

            audioManger.seekTo(currentDuration);
            seekBarAudio.setProgress(currentDuration);
        }
    }

    /**
     * Skips back 10000, clamped at 0. Example: position 4000 gives -6000, clamped to 0.
     */
    private void playBackwardTenSecond() {

        if (audioManger != null) {
            int currentDuration = audioManger.getCurrentDuration() - 10000;

            if (currentDuration < 0) {
                currentDuration = 0;
            }

            audioManger.seekTo(currentDuration);
            seekBarAudio.setProgress(currentDuration);
        }
    }

    /**
     * Skips to the chapter chosen by getFirstRelatedPost; nothing happens when there is no
     * earlier-numbered related chapter.
     */
    private void tappedNextChapter() {
        goToNextPostIfExist();
    }

    /**
     * The new state is the stored one plus one; anything past REPEATONE wraps to NO_REPEAT. The
     * state is persisted and the icon updated before acting on it, and only PLAYALL turns autoplay
     * on here.
     */
    private void toggleRepeatMode() {
        int repeatState = repository.getRepeatState() + 1;

        if (repeatState > RepeatState.REPEATONE) {
            repeatState = RepeatState.NO_REPEAT;
        }

        repository.saveRepeatState(repeatState);
        updateRepeatModeBackground(repeatState);

        switch (repeatState) {
            case RepeatState.NO_REPEAT:

                break;
            case RepeatState.PLAYALL:
                enableAutoPlayMode(true);
                break;
            case RepeatState.REPEATONE:
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.enable_repeatone));
                analytic.logRepeatMode(getResources().getString(R.string.repeatone));
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the repeat button, which shows a toast, and forceAutoPlayMode, which does not.
     */
    private void enableAutoPlayMode(boolean shouldShowToast) {
        autoPlayMode = true;

        if (shouldShowToast) {
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.enable_autoplay_next_chapter));
        }

        analytic.logRepeatMode(getResources().getString(R.string.playall));
    }

    /**
     * The listener opens the related chapter only after the ad closes, so selectedBean must be set
     * before show() is called.
     */
    private void setupInterstitialAds(){
        mInterstitialAd = AdsUtils.createInterstitialAds(this, new AdListener() {
            @Override
            public void onAdClosed() {
                AdsUtils.loadInterstitialAds(mInterstitialAd);
                loadNewPost(selectedBean);
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric ids, so every id
     * passed here must be a decimal string.
     */
    private void setChapterId(String chapterId) {
        this.chapterId = chapterId;
        this.chapterIdInt = Integer.parseInt(chapterId);
    }

    private void setBookId(String bookId) {
        this.bookId = bookId;
        this.bookIdInt = Integer.parseInt(bookId);
    }

    private void setVerseNumber(String verseNumber) {
        this.verseNumber = verseNumber;
    }

    /**
     * The ids come from the repository's saved selection rather than intent extras; the intent
     * only has to be non-null.
     */
    private void configureIntentData() {
        Intent intent = getIntent();

        if (intent != null) {
            setChapterId(repository.getSelectedChapterId());
            setBookId(repository.getSelectedBookId());
            setVerseNumber(repository.getSelectedVerseNumber());
        }
    }

    /**
     * Prepares the chapter and player if needed, then toggles play/pause. Afterwards autoPlayMode
     * is recomputed from the stored repeat state, so a manual tap undoes any earlier forced
     * autoplay unless PLAYALL is saved.
     */
    private void togglePlayAudioAction() {
        prepareBeforePlayAudio();

        if (selectedPost != null && audioManger != null) {
            if (audioManger.isPlaying()) {
                pauseAudio();
            } else {
                playAudio();
            }

            // Reset autoplay mode
            autoPlayMode = repository.getRepeatState() == RepeatState.PLAYALL;
        }
    }

    /**
     * Uses the player's own URL and falls back to the chapter's audio URL when it has none. It
     * then (re)starts the seek-bar refresh loop on the main looper after seekbarRefreshRate.
     */
    private void playAudio() {
        analytic.logClickPlayAudio(selectedPost.getTitle());
        String url = audioManger.getUrl();

        // With a null or blank URL the player would have nothing to play, so the chapter's URL is
        // set first.
        if (url == null || url.trim().equals("")) {
            audioManger.setUrl(selectedPost.getAudioUrl());
        }

        audioManger.play();
        playPauseAudio.setBackgroundResource(R.drawable.ic_pause);

        audioHandler = new Handler(Looper.getMainLooper());
        audioHandler.removeCallbacks(moveSeekBarThread);
        audioHandler.postDelayed(moveSeekBarThread, seekbarRefreshRate);
    }

    /**
     * Pausing ends the refresh loop on its own, because moveSeekBarThread reschedules itself only
     * while the player is playing.
     */
    private void pauseAudio() {
        analytic.logClickPauseAudio(selectedPost.getTitle());
        audioManger.pause();
        setPlayAudioBackgroundImage(playPauseAudio);
    }

    /**
     * Lets the play button work before setupPost has run: the chapter is taken from the cache when
     * both ids are non-empty, and the player is created on demand.
     */
    private void prepareBeforePlayAudio() {
        if (selectedPost == null && bookId != null && !bookId.equals("") && chapterId != null && !chapterId.equals("")) {
            selectedPost = repository.getCachePost(bookId, chapterId);
        }
        if (audioManger == null) {
            initAudioPlayer();
        }
    }

    /**
     * Builds a player for audioUrl, sets the duration labels and seek-bar range, and installs the
     * end-of-track behaviour. Any failure hides all audio controls instead of leaving them active.
     */
    private void initAudioPlayer() {
        try {
            // Uses audioUrl from the last setupPost, so setupPost must assign it before this runs.
            // The player it replaces is released first.
            if (audioManger != null) {
                audioManger.stop();
            }
            audioManger = new PlayAudioManger(getApplicationContext(), audioUrl);

                audioProgressDurationForward.setText(audioManger.getDurationTextForward());
                audioProgressDuration.setText(audioManger.getDurationTextBackward());

                // The seek bar's max equals the track duration, so its progress is directly a
                // player position.
                seekBarAudio.setMax(audioManger.getDuration());


            // At the end of a track the position and UI are reset first, then the stored repeat
            // state decides what follows: PLAYALL moves to the next chapter, REPEATONE plays the
            // same track again, NO_REPEAT stops.
            audioManger.getMediaPlayer().setOnCompletionListener(mp -> {
                audioManger.seekTo(0);
                resetAudio();
                audioProgressDurationForward.setText(audioManger.getDurationTextForward());
                int repeatState = repository.getRepeatState();

                switch (repeatState) {
                    case RepeatState.NO_REPEAT:

                        break;
                    case RepeatState.PLAYALL:
                        goToNextPostIfExist();
                        break;
                    case RepeatState.REPEATONE:
                        // The player is no longer playing here, so the toggle resumes playback
                        // from position 0.
                        togglePlayAudioAction();
                        break;
                    default:
                        break;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            updateAudioButtonViews(View.GONE);
        }
    }

    /**
     * Requires a displayed chapter, because getFirstRelatedPost compares against its id.
     */
    private void goToNextPostIfExist() {
        if (selectedPost != null) {
            RelatedCellModel nextPost = getFirstRelatedPost();
            if (nextPost != null) {
                loadNewPost(nextPost);
            }
        }
    }

    /**
     * The current audio is stopped before the switch so two chapters never play together; the book
     * stays the same and only the chapter id changes.
     */
    private void loadNewPost(RelatedCellModel nextPost) {
        stopAudio();
        getPostData(bookId, nextPost.getId());
    }

    /**
     * Shows a cached copy immediately if one exists and marks the later network result as
     * background-only. Without a cache copy it gives up in cache mode or shows the progress
     * dialog. In both remaining cases it asks the network for fresh detail.
     */
    private void getPostData(String bookId, String chapterId) {

        // Get data from cache
        ChapterModel cachePost = repository.getCachePost(bookId, chapterId);
        if (cachePost != null) {
            isGetPostInBackground = true;
            setupPost(cachePost);
        } else {
            // Offline with no cached copy there is nothing to show, and the request would fail
            // anyway.
            if (repository.isCacheMode()) {
                return;
            }

            isGetPostInBackground = false;

            if (!isFinishing() && !isDestroyed()) {
                progressDialog.show();
            }
        }

        // Runs even after a cache hit, so a cached chapter is refreshed and saved when online.
        getPostDataDetail(bookId, chapterId);
    }

    /**
     * Updates the current ids before the requests so the callbacks save results under the
     * requested chapter. It then requests related chapters and the detail, and counts a hit for
     * the book.
     */
    private void getPostDataDetail(String bookId, String chapterId) {
        if (repository.isCacheMode()) {
            return;
        }

        setChapterId(chapterId);
        setBookId(bookId);

        getRelatedByPostId(bookId, chapterId);

        catPostApi.getPostDetail(bookId, chapterId);
        repository.increaseCategoryHitStat(bookIdInt);
    }

    /**
     * Cached related lists are used as they are; only a missing or empty list triggers a network
     * request, answered in relatedPostCallback.
     */
    private void getRelatedByPostId(String catId, String postId) {
        if (repository.isCacheMode()) {
            return;
        }

        List<RelatedCellModel> cacheRelatedPost = repository.getRelatedPost(catId, postId);
        if (cacheRelatedPost != null && !cacheRelatedPost.isEmpty()) {
            setupRelatedPost(cacheRelatedPost);
        } else {
            catPostApi.getRelatedByPostId(catId, postId);
        }
    }

    private void setupRelatedPost(List<RelatedCellModel> relatedList) {
        // Until setupPost has created the adapter, entries are only saved (relatedPostCallback),
        // and setupPost shows them from the repository.
        if (detailContentAdaptor != null && relatedPost != null && relatedList != null) {
            detailContentAdaptor.addRelatedContent(relatedList);
            relatedPost.clear();
            relatedPost.addAll(relatedList);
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
     * Runs on every resume, including right after onCreate, so the chapter, related list and
     * button states are reloaded each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getPostData(bookId, chapterId);
    }

    /**
     * Makes post the displayed chapter and rebuilds everything derived from it. Title, image and
     * audio URL are taken from it, audio controls are shown only with a non-blank URL while
     * online, and the list adaptor is recreated. The stored related list is reattached, and
     * restoreUI refreshes the button states.
     */
    private void setupPost(ChapterModel post) {

        crashAnalytics.setupNewsDetailActivity(post.getTitle());

        selectedPost = post;
        // Only the chapter id is taken from the post; bookId keeps the value set by the caller.
        setChapterId(selectedPost.getId());

        mTvTitle.setText(post.getTitle());

        category = post.getCategoryName();
        featured_image_link = post.getFeatureImageLink();
        audioUrl = post.getAudioUrl();

        // Direct Scroll to selected verse; an empty one clears a verse the cached copy was saved with
        post.setVerseNumber(verseNumber);

        // Audio needs both a URL and a connection, since the track is played from the URL.
        if (isAudioAvailable() && isInternetAvailable()) {
            updateAudioButtonViews(View.VISIBLE);

            // Prevent reset audio in Auto Play mode
            if (audioManger == null || !audioManger.isPlaying()) {
                initAudioPlayer();
            }

        } else {
            updateAudioButtonViews(View.GONE);
        }

        List<ICellModel> items = new ArrayList<>(post.getParagraph());

        if (!repository.isRead(bookIdInt, chapterIdInt)) {
            items.add(new MarkAsReadCellModel());
        }

        items.add(new TitleCellModel("Related", CellViewType.TITLE, CellSection.RELATED));

        for (int i = 0; i < 3; i++) {
            items.add(new SpaceCellModel(CellSection.NO_SECTION));
        }

        // createDetailContentModel builds the list that is actually given to the adaptor.
        items = createDetailContentModel(post);

        // A new adaptor replaces the old one on every setupPost, so any adaptor changes made
        // before this point are lost.
        detailContentAdaptor = new DetailContentAdaptor(this, post, items, errorDialog, this, this, this, this, shouldShowFull);

        detailContentRecycler.setAdapter(detailContentAdaptor);
        // Reads the related list from the repository because relatedPostCallback may have arrived
        // before this adaptor existed.
        setupRelatedPost(repository.getRelatedPost(bookId, chapterId));

        AppUtils.loadImage(this, featured_image_link, mImgMain);

        restoreUI();
    }

    /**
     * Builds the cell list in display order: an optional show-full toggle, the paragraphs, an
     * optional mark-as-read cell, the "Related" title, and three spacers. Example: with a verse
     * set and the chapter unread, the list is toggle, paragraphs, mark-as-read, title, then three
     * spacers.
     */
    private List<ICellModel> createDetailContentModel(ChapterModel post) {
        List<ICellModel> items = new ArrayList<>();

        String verseNumber = post.getVerseNumber();

        // The toggle between full and filtered text is offered only when a verse was selected.
        if (verseNumber != null && !verseNumber.equals("")) {
            items.add(new ShowFullCellModel(shouldShowFull));
        }

        items.addAll(shouldShowFull ? post.getParagraph() : ParagraphUtils.filterParagraph(post));

        // The mark-as-read cell is left out for chapters already read; manageReadUnread adds or
        // removes it later.
        if (!repository.isRead(bookIdInt, chapterIdInt)) {
            items.add(new MarkAsReadCellModel());
        }

        items.add(new TitleCellModel("Related", CellViewType.TITLE,CellSection.RELATED));

        for (int i = 0; i < 3; i++) {
            items.add(new SpaceCellModel(CellSection.NO_SECTION));
        }

        return items;
    }

    /**
     * Syncs the read, favorite, repeat, play and timer buttons with the stored state for the
     * current ids. It is safe to call before a chapter is set; the favorite icon then falls back
     * to not-favorite.
     */
    private void restoreUI() {
        if (repository.isRead(bookIdInt, chapterIdInt)) {
            readUnreadButton.setBackgroundResource(R.drawable.read);
        } else {
            readUnreadButton.setBackgroundResource(R.drawable.unread);
        }

        ChapterModel dataBean = createEvenmentDataBean();

        if (dataBean != null && repository.isFavorite(dataBean)) {
            favoriteButton.setBackgroundResource(R.drawable.favorite_blue);
        } else {
            favoriteButton.setBackgroundResource(R.drawable.favorite);
        }

        // Here the button only shows the stored state; it does not change autoPlayMode.
        updateRepeatModeBackground(repository.getRepeatState());

        // A playing player keeps its pause icon; only a stopped or paused one is switched back to
        // the play icon.
        if (audioManger != null && !audioManger.isPlaying()) {
            setPlayAudioBackgroundImage(playPauseAudio);
        }

        configureTimerButton();
    }

    /**
     * Unknown values leave the current icon unchanged.
     */
    private void updateRepeatModeBackground(int mode) {
        switch (mode) {
            case RepeatState.NO_REPEAT:
                repeatModeButton.setBackgroundResource(R.drawable.ic_no_repeat);
                break;
            case RepeatState.PLAYALL:
                repeatModeButton.setBackgroundResource(R.drawable.ic_playall);
                break;
            case RepeatState.REPEATONE:
                repeatModeButton.setBackgroundResource(R.drawable.ic_repeat_one_blue);
                break;
            default:
                break;
        }
    }

    /**
     * Snapshot of the displayed chapter's identity and display fields plus its current read flag,
     * used for favorite lookups and storage; null when no chapter is displayed.
     */
    private ChapterModel createEvenmentDataBean() {
        if (selectedPost != null) {
            ChapterModel dataBean = new ChapterModel();
            dataBean.setId(selectedPost.getId());
            dataBean.setCatId(selectedPost.getCatId());
            dataBean.setCategoryName(selectedPost.getCategoryName());
            dataBean.setTitle(selectedPost.getTitle());
            dataBean.setFeatureImageLink(selectedPost.getFeatureImageLink());
            dataBean.setRead(repository.isRead(bookIdInt,chapterIdInt));
            return dataBean;
        } else {
            return null;
        }
    }

    private boolean isAudioAvailable() {
        return audioUrl != null && !audioUrl.trim().equals("");
    }

    /**
     * Connectivity here means the repository is not in cache mode, which checkInternetCallback
     * sets.
     */
    private boolean isInternetAvailable() {
        return !repository.isCacheMode();
    }

    /**
     * Stops playback and resets the progress UI; no-op when no player exists yet.
     */
    private void stopAudio() {
        if (audioManger != null) {
            audioManger.stop();
            resetAudio();
        }
    }

    /**
     * Returns the first related chapter only if its numeric id is lower than the current one, so
     * "next" means the first related entry with a smaller id. Example: current id "12", first
     * entry "11" returns it; "13" returns null. Both ids must be numeric or parseInt throws.
     */
    private RelatedCellModel getFirstRelatedPost() {
        if (!relatedPost.isEmpty()) {
            RelatedCellModel firstPost = relatedPost.get(0);

            if (Integer.parseInt(firstPost.getId()) < Integer.parseInt(selectedPost.getId())) {
                return firstPost;
            }
        }

        return null;
    }

    /**
     * Shows or hides every audio control together. The top toolbar is included, so its layout is
     * adjusted to match.
     */
    private void updateAudioButtonViews(int viewConstant) {
        playPauseAudio.setVisibility(viewConstant);
        audioProgressDuration.setVisibility(viewConstant);
        audioProgressDurationForward.setVisibility(viewConstant);
        seekBarAudio.setVisibility(viewConstant);
        repeatModeButton.setVisibility(viewConstant);
        nextChapter.setVisibility(viewConstant);
        backward10.setVisibility(viewConstant);
        forward10.setVisibility(viewConstant);
        timerButton.setVisibility(viewConstant);
        timerText.setVisibility(viewConstant);

        toolbar.setVisibility(viewConstant);
        configureStickyToolbarMargin(viewConstant);
    }

    /**
     * With audio visible the toolbar is pinned while the header collapses, and the image/title
     * section gets bottom space equal to getToolBarHeight so the controls do not cover it. Without
     * audio the header collapses fully and both margins are zero.
     */
    private void configureStickyToolbarMargin(int viewConstant) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams toolbarParam = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageTitleSection.getLayoutParams();

        if (viewConstant == View.VISIBLE) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            toolbarParam.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbarParam.setMargins(0, 5, 0, 0);
            param.setMargins(0, 0, 0, getToolBarHeight());
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
            toolbarParam.setMargins(0,0, 0, 0);
            param.setMargins(0, 0, 0, 0);
        }

        toolbar.setLayoutParams(toolbarParam);
        toolbar.requestLayout();
    }

    /**
     * Returns the theme's actionBarSize in pixels plus a fixed 50. Example: 168 px gives 218. If
     * the attribute is missing, getDimensionPixelSize returns -1 and the result is 49.
     */
    public int getToolBarHeight() {
        final TypedArray styledAttributes = obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int toolBarHeight = styledAttributes.getDimensionPixelSize(0, -1);
        styledAttributes.recycle();

        // The extra 50 pixels are added to the toolbar height for the space reserved below the
        // image/title section.
        return toolBarHeight + 50;
    }

    /**
     * Returns the position label, seek bar and play icon to their start state; the player itself
     * is not touched.
     */
    private void resetAudio() {
        audioProgressDurationForward.setText(R.string.duration_zero);
        seekBarAudio.setProgress(0);
        setPlayAudioBackgroundImage(playPauseAudio);
    }

    /**
     * From KitKat on, the play icon is marked auto-mirrored so it flips in right-to-left layouts;
     * older versions set the resource directly.
     */
    private void setPlayAudioBackgroundImage(Button button) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play_arrow, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (drawable != null) {
                drawable.setAutoMirrored(true);
            }
            button.setBackground(drawable);
        } else {
            button.setBackgroundResource(R.drawable.ic_play_arrow);
        }
    }

    /**
     * Refresh loop posted on audioHandler: every seekbarRefreshRate (500 ms) it moves the seek bar
     * and label to the player's position and reposts itself. It stops when playback stops. On each
     * tick it also pauses playback once an active timer's date is in the past.
     */
    private final Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (audioManger != null) {
                if (audioManger.isPlaying()) {
                    // Move positionBar
                    seekBarAudio.setProgress(audioManger.getCurrentDuration());
                    audioProgressDurationForward.setText(audioManger.getDurationTextForward());
                    audioHandler.postDelayed(this, seekbarRefreshRate);


                    Date timerDate = repository.getTimerDate();
                    Date currentDate = new Date();

                    // The timer is checked only while audio plays, so it can fire up to one
                    // refresh interval late.
                    if (timerMode && timerDate != null && timerDate.before(currentDate)) {
                        pauseAudio();
                        configureTimerButton();
                        timerMode = false;
                    }
                }
            }
        }
    };

    /**
     * Saves the tapped color as the default highlight color; cancelling keeps the old one. Ten
     * colors in five columns give two rows.
     */
    @Override
    public void showColorPicker() {
        ColorPicker colorPicker = new ColorPicker(this);

        colorPicker.setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
            @Override
            public void setOnFastChooseColorListener(int position, int color) {
                repository.setHighlightDefaultColor(color);
            }

            @Override
            public void onCancel() {

            }
        }).setColors(getDefaultColorList()).setColumns(5).show();
    }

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
                Color.RED};
    }

    @Override
    public void cancelCallBack() {

    }

    @Override
    public void okCallBack() {

    }

    @Override
    public void showProgressDialog() {

    }

    /**
     * The dialog is only shown while a chapter loads without a cached copy, so it is dismissed
     * only when showing.
     */
    @Override
    public void dismissProgressDialog() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorToast() {

    }

    @Override
    public void categoryCallBackUpdate(List<BookModel> postBeanArrayList) {

    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> postBeanArrayList) {

    }

    /**
     * Turns the onCreate connectivity check into the repository's cache mode, which the load,
     * related and audio paths all consult.
     */
    @Override
    public void checkInternetCallback(boolean isInternetAvailable) {
        AppUtils.setCacheModeWithStatus(repository, isInternetAvailable);
    }

    /**
     * Opening a related chapter shows the interstitial first when one is ready; the ad listener
     * then loads selectedBean after it closes. Otherwise the chapter loads directly.
     */
    @Override
    public void setOnRelatedNewsSelectedListner(int position, RelatedCellModel relatedBeans) {
        selectedBean = relatedBeans;

        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            loadNewPost(selectedBean);
        }

        analytic.logClickRelatedPost(selectedBean.getTitle());
    }

    /**
     * Requires both the global ads switch and a loaded interstitial, so a failed or pending load
     * never blocks navigation.
     */
    private boolean shouldShowAds() {
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    /**
     * Handles the fresh chapter detail. A chapter already shown from cache is only saved;
     * otherwise it is displayed, and a null result reports a connection problem. Afterwards, in
     * autoplay mode with audio, playback starts after DELAY_AUTOPLAY when there is no player yet,
     * or it is stopped at position 0.
     */
    @Override
    public void postDetailCallback(ChapterModel postBean) {
        if (postBean != null) {

            // Avoid replace content when display offline cache content
            if (!isGetPostInBackground) {
                setupPost(postBean);
                dismissProgressDialog();
            }

            // The fresh copy is always cached, so the next visit or offline use sees it.
            repository.savePost(postBean);
        } else {
            dismissProgressDialog();
            Toast.makeText(this, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
        }

        if (isAudioAvailable() && autoPlayMode) {
            // The && binds before ||: the test is "no player" or "not playing and seek bar at 0",
            // so a paused track in mid-position is not restarted.
            if (audioManger == null || !audioManger.isPlaying() && seekBarAudio.getProgress() <= 0) {
                delayPlayAudio();
            }
        }

        InAppReviewManager.popupInAppReviewIfNeeded(this);
    }

    /**
     * Posted to the main looper because togglePlayAudioAction updates views.
     */
    private void delayPlayAudio() {
        new Handler(Looper.getMainLooper()).postDelayed(this::togglePlayAudioAction, DELAY_AUTOPLAY);
    }

    /**
     * Displays the related list if the adaptor exists and always saves it under the current ids,
     * so setupPost can show it later. Highlight stats are requested even when the list is null.
     */
    @Override
    public void relatedPostCallback(List<RelatedCellModel> relatedBeanlList) {
        if (relatedBeanlList != null) {
            setupRelatedPost(relatedBeanlList);
            repository.saveRelatedPost(bookId, chapterId, relatedBeanlList);
        }

        postStat.getHighlightQuoteStat(bookIdInt, chapterIdInt);
    }

    /**
     * Called from the mark-as-read cell inside the list, so the adaptor already exists here.
     */
    @Override
    public void tappedMarkAsRead() {
        manageReadUnread();
    }

    /**
     * Same flow as setOnRelatedNewsSelectedListner, but for taps coming from the list's related
     * cells.
     */
    @Override
    public void didSelectedRelated(int position, RelatedCellModel beans) {
        selectedBean = beans;

        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            loadNewPost(selectedBean);
        }

        analytic.logClickRelatedPost(selectedBean.getTitle());
    }

    /**
     * An active timer is a stored date still in the future. Example: a date at 21:05 shows as
     * "9:05 PM". While a timer is active, PLAYALL is saved and shown each time this runs, so
     * playback continues across chapters until the timer pauses it.
     */
    private void configureTimerButton() {
        Date timerDate = repository.getTimerDate();
        Date currentDate = new Date();

        if (timerDate != null && timerDate.after(currentDate)) {
            timerButton.setBackgroundResource(R.drawable.ic_timer_blue);
            timerText.setVisibility(View.VISIBLE);
            String date = new SimpleDateFormat("h:mm aa", Locale.US).format(timerDate);
            timerText.setText(date);

            updateRepeatModeBackground(RepeatState.PLAYALL);
            repository.saveRepeatState(RepeatState.PLAYALL);

            timerMode = true;
        } else {
            timerButton.setBackgroundResource(R.drawable.ic_timer);
            timerText.setVisibility(View.GONE);
            timerMode = false;
        }
    }

    /**
     * Forces PLAYALL into storage, onto the icon and into autoPlayMode, without the toast shown by
     * the repeat button.
     */
    public void forceAutoPlayMode() {
        updateRepeatModeBackground(RepeatState.PLAYALL);
        repository.saveRepeatState(RepeatState.PLAYALL);
        enableAutoPlayMode(false);
    }

    @Override
    public void didTimerSelected() {
        configureTimerButton();

        // Only a set timer starts playback; a cancelled dialog saves a past date.
        if (timerMode && !audioManger.isPlaying()) {
            playAudio();
        }

        // A set timer also switches to play-all mode, without the autoplay toast.
        if (timerMode) {
            forceAutoPlayMode();
        }
    }

    // Showcase
    private void delayShowCase() {
        // Delayed 500 ms so the buttons are laid out before the showcase highlights them.
        new Handler(Looper.getMainLooper()).postDelayed(this::presentShowCase, 500);
    }

    /**
     * Highlights the timer, favorite and read/unread buttons in that order under the sequence key
     * "title control showcase".
     */
    private void presentShowCase() {
        List<ShowCaseModel> showCaseViews = new ArrayList<>();
        showCaseViews.add(new ShowCaseModel(timerButton, getResources().getString(R.string.showcase_timer)));
        showCaseViews.add(new ShowCaseModel(favoriteButton, getResources().getString(R.string.showcase_favorite)));
        showCaseViews.add(new ShowCaseModel(readUnreadButton, getResources().getString(R.string.showcase_readunread)));
        ShowCaseHelper.presentShowcaseSequence(this, "title control showcase", showCaseViews);
    }

    /**
     * Flips between full and filtered paragraphs, then reloads through getPostData, which rebuilds
     * the adaptor with the new setting.
     */
    @Override
    public void didShowFullSelected() {
        shouldShowFull = !shouldShowFull;
        // The chapter's category id is passed as the book id, so both must match for the cache
        // lookup to find the chapter.
        getPostData(selectedPost.getCatId(), selectedPost.getId());
    }
}
