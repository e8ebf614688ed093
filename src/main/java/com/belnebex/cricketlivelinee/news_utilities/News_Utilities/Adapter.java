/*
 * Binds news items to RecyclerView rows showing a title, a summary and a rounded image. Tapping a
 * row starts Details with that item's title, image and content. When the row at position 1 has a
 * from value of news, its placeholder becomes visible and an AdLoader requests one native ad. The
 * loaded ad is inflated from common_native, filled by populateUnifiedNativeAdView through the
 * static populateNativeAd, and placed in the placeholder. getDate turns a "dd/MM/yyyy kk:mm"
 * string into relative wording with PrettyTime.
 */
package com.belnebex.cricketlivelinee.news_utilities.News_Utilities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.news_utilities.Details;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class Adapter extends RecyclerView.Adapter<Adapter.MyHoder> {

    /**
     * The caller's list, used as is for counting and binding.
     */
    public final List<Model> list;
    public final Context context;

    public Adapter(List<Model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, including the frame that receives the native ad.
     */
    public class MyHoder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView summaryView;
        public final RelativeLayout mainLayout;
        public final RoundedImageView imageView;
        public final FrameLayout adPlaceholder;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            titleView =itemView.findViewById(R.id.title);
            summaryView =itemView.findViewById(R.id.summary);
            mainLayout =itemView.findViewById(R.id.main_layout);
            imageView =itemView.findViewById(R.id.image);
            adPlaceholder = itemView.findViewById(R.id.ad_placeholder);
        }
    }

    @NonNull
    @Override
    public MyHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_news, parent, false);
        return new MyHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        final Model model = list.get(position);

        holder.titleView.setText(model.title);
        holder.summaryView.setText(model.summary);

        try {
            // Exceptions from the image load are swallowed so a bad link leaves the text and click
            // handling intact.
            Glide.with(context)
                    .load(model.image)
                    .into(holder.imageView);
        } catch (Exception ex) {
        }

        // The three extras use the keys title, image and content, the same keys Details reads from
        // its bundle.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Details.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", model.title);
                intent.putExtra("image", model.image);
                intent.putExtra("content", model.content);
                context.startActivity(intent);
            }
        });

        // A native ad is shown in the second news item only
        if (position == 1 && model.from.matches("news")) {
            // Shown before the ad arrives, so the frame is visible while the request is pending.
            holder.adPlaceholder.setVisibility(View.VISIBLE);
            // The ad unit id comes from the News_Native string resource.
            AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.News_Native))
                    .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd ad) {
                            // Inflated with no parent because the view is added to the placeholder
                            // two lines later.
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.common_native, null, false);
                            populateNativeAd(Adapter.this, ad, adView);
                            // Clears any ad view left from an earlier load into this recycled
                            // frame, so ads do not stack up.
                            holder.adPlaceholder.removeAllViews();
                            holder.adPlaceholder.addView(adView);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            // Requests exactly one ad. A failure reaches the listener above, whose failure handler
            // has an empty body.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);

        } else {
            // Rows at other positions hide the frame, so a recycled holder that once showed the ad
            // shows nothing there.
            holder.adPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Static bridge that the ad-loaded callback calls with Adapter.this to reach the private
     * populate method.
     */
    public static void populateNativeAd(Adapter activityAdapter, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        activityAdapter.populateUnifiedNativeAdView(ad, adView);
    }

    private String getDate(String string) {
        String date1 = "";
        try {
            // kk is the 1 to 24 hour-of-day field. The default locale is used both for parsing and
            // for PrettyTime's wording.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy kk:mm", Locale.getDefault());
            Date date = sdf.parse(string);
            PrettyTime prettyTime = new PrettyTime(Locale.getDefault());
            date1 = String.valueOf(prettyTime.format(date));
        } catch (Exception e) {
        }
        return date1;
    }

    /**
     * Shows the ad's first image, if it has one.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        // Attaches a callback object that overrides none of its methods.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Registers the media and image views with the ad view before they are filled.
        adView.setMediaView(mediaView);
        adView.setImageView(mainImageView);

        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is used, and nothing is set when the ad has no images.
        if (!images.isEmpty()) mainImageView.setImageDrawable(images.get(0).getDrawable());
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The price and store views are registered, but no text is set on them here.
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Runs last, after every asset view is registered and filled, so the ad binds to the
        // complete view.
        adView.setNativeAd(nativeAd);
    }

}
