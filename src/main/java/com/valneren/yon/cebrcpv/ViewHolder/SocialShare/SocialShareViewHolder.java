/*
 * Binds the social share row. The holder looks up five round image buttons once, and each bind
 * wires them to handlers. Each handler logs the chosen network through the analytic, then opens
 * that network's web share page with an ACTION_VIEW intent. Every page shares the same target, the
 * app's store link, which the constructor builds once from a constant prefix and the package name.
 */
package com.valneren.yon.cebrcpv.ViewHolder.SocialShare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.utils.AppConstants;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialShareViewHolder extends CellViewHolder {

    private final CircleImageView facebook,twitter,pinterest,linkin,googleplus;

    private final Context context ;
    private final Analytic analytic;
    private final String link;
    public SocialShareViewHolder(Context context, View itemView) {
        super(itemView);
        this.facebook     = itemView.findViewById(R.id.imgFacbook);
        this.twitter      = itemView.findViewById(R.id.imgTwitter);
        this.pinterest    = itemView.findViewById(R.id.imgPin);
        this.linkin       = itemView.findViewById(R.id.imgLinkded);
        this.googleplus   = itemView.findViewById(R.id.imgGoogle);

        this.context      = context;
        this.analytic     = Builder.createAnalytic(context);
        // The link is built from the application context's package name, so it names this app
        // whatever context the holder was given.
        this.link         = AppConstants.PLAY_LINK + context.getApplicationContext().getPackageName();

    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {

        // Listeners are set on each bind and replace the earlier ones. The cell model and position
        // are not read, because the row shows nothing that changes per item.
        facebook.setOnClickListener(view -> tappedFacebook());
        twitter.setOnClickListener(view -> tappedTwitter());
        pinterest.setOnClickListener(view -> tappedPinterest());
        linkin.setOnClickListener(view -> tappedLinkin());
        googleplus.setOnClickListener(view -> tappedGooglePlus());
    }

    private void tappedFacebook() {
        this.analytic.logShareSocial("facebook");
        final String url = "https://www.facebook.com/sharer/sharer.php?u=" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Each handler logs before it starts the activity, so a tap is counted even if no app can
        // open the page.
        context.startActivity(intent);
    }

    private void tappedTwitter() {
        this.analytic.logShareSocial("twitter");
        // The text parameter is left empty and the store link goes in its own url parameter, so
        // the query ends in text=&url= followed by the link.
        final String url = "&url=" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?via=exampleauthor&text=" + url));
        context.startActivity(intent);
    }

    private void tappedPinterest() {
        this.analytic.logShareSocial("Pinterest");
        final String url = "https://pinterest.com/pin/create/button/?url=" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    private void tappedLinkin() {
        this.analytic.logShareSocial("Linkin");
        final String url = "http://www.linkedin.com/shareArticle?mini=true&url=" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    private void tappedGooglePlus() {
        this.analytic.logShareSocial("Google+");
        final String url = "https://plus.google.com/share?url=" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
