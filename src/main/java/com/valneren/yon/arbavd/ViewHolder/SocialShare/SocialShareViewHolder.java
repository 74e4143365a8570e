/*
 * Shows a row of share buttons, each of which logs a share event and then opens a share page for
 * the app's store link. The constructor looks up the five image buttons, creates the analytics
 * helper and builds the link once. bindingView only attaches click listeners. Each tapped method
 * builds its URL from that link and starts an ACTION_VIEW intent through the stored context.
 */
package com.valneren.yon.arbavd.ViewHolder.SocialShare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.utils.AppConstants;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialShareViewHolder extends CellViewHolder {

    private final CircleImageView facebook, twitter, pinterest, linkin, googleplus;
    private final Analytic analytic;
    /**
     * Store link for this app: AppConstants.PLAY_LINK followed by the application package name,
     * appended unchanged to every share URL.
     */
    private final String link;
    private final Context context;

    public SocialShareViewHolder(Context context, View itemView) {
        super(itemView);
        facebook = itemView.findViewById(R.id.imgFacbook);
        twitter = itemView.findViewById(R.id.imgTwitter);
        pinterest = itemView.findViewById(R.id.imgPin);
        linkin = itemView.findViewById(R.id.imgLinkded);
        googleplus = itemView.findViewById(R.id.imgGoogle);
        this.context = context;
        analytic = Builder.createAnalytic(context);
        link = AppConstants.PLAY_LINK+context.getApplicationContext().getPackageName();
    }

    /**
     * The model and row are ignored. Listeners are set again on every bind and replace the earlier
     * ones, so a recycled holder does not keep old handlers.
     */
    @Override
    public void bindingView(ICellModel model, int row) {
        facebook.setOnClickListener(view -> tappedFacebook());

        twitter.setOnClickListener(view -> tappedTwitter());

        pinterest.setOnClickListener(view -> tappedPinterest());

        linkin.setOnClickListener(view -> tappedLinkin());

        googleplus.setOnClickListener(view -> tappedGooglePlus());
    }

    private void tappedFacebook() {
        analytic.logShareSocial("facebook");
        String url = "https://www.facebook.com/sharer/sharer.php?u="+ link;
        Intent socialIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        context.startActivity(socialIntent);
    }

    private void tappedTwitter() {
        analytic.logShareSocial("twitter");
        // The link goes in its own url parameter after an empty text value, so the query ends in
        // text=&url= followed by the link.
        String extraStuff = "&url="+link;
        Intent socialIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/intent/tweet?via=sampleauthor&text="+extraStuff));
        context.startActivity(socialIntent);
    }

    private void tappedPinterest() {
        analytic.logShareSocial("Pinterest");
        String url = "https://pinterest.com/pin/create/button/?url="+ link;
        Intent socialIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        context.startActivity(socialIntent);
    }

    private void tappedLinkin() {
        analytic.logShareSocial("Linkin");
        String url = "http://www.linkedin.com/shareArticle?mini=true&url="+ link;
        Intent socialIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        context.startActivity(socialIntent);
    }

    private void tappedGooglePlus() {
        analytic.logShareSocial("Google+");
        String url = "https://plus.google.com/share?url="+ link;
        Intent socialIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        context.startActivity(socialIntent);
    }
}
