/*
 * Builds an ad card's view tree in code and stores the views that other code fills or drives in
 * the shared LayoutViews. The card is centred in the root, and a vertical column inside it gives
 * the media block all the height the fixed rows below leave. The close button overlays the card.
 * Every size goes through dp, which converts with the system display density.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.tapad.internal.ui.views.TapAdAppIconView;
import com.tapsdk.tapad.internal.ui.views.video.ControlPausedButtonFrameLayout;
import com.tapsdk.tapad.internal.ui.views.video.PauseBubbleView;
import com.tapsdk.tapad.internal.ui.views.video.VideoSurfaceView;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * A card of the style's height: the media (image or video, its controls, the logo and the hot
 * zone) on top, then the app icon with title and description, the tags (and a compact rating
 * where the style shows one), the download button, and the close button in the top end corner.
 */
public final class CardRenderStrategy implements RenderStrategy {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Style 0 fills the root's height; any other value scales the screen height by
     * StyleHelper.getStyleModifier and also decides, through StyleHelper.handlesRating, whether
     * the compact rating is added.
     */
    public final int style;

    public CardRenderStrategy(int style) {
        this.style = style;
    }

    @Override
    public void createLayout(Context context, RelativeLayout root, LayoutViews views, AdInfo adInfo) {
        FrameLayout card = new FrameLayout(context);
        card.setBackgroundColor(0xFFFFFFFF);
        // If the modifier were 0.8, a 2000 px tall screen would give a 1600 px card; the product
        // is truncated toward zero.
        int height = style == 0 ? MATCH
                : (int) (context.getResources().getDisplayMetrics().heightPixels * StyleHelper.getStyleModifier(style));
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(MATCH, height);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(card, cardParams);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column fills the card; the close button is added to the card after it, so it draws
        // above the column.
        card.addView(column, new FrameLayout.LayoutParams(MATCH, MATCH));

        FrameLayout media = new FrameLayout(context);
        media.setBackgroundColor(0xFF263238);
        // Height 0 with weight 1 gives the media whatever height the app row, tag row and button
        // leave, so a shorter style shrinks only the media.
        column.addView(media, new LinearLayout.LayoutParams(MATCH, 0, 1.0F));
        views.mediaContainer = media;
        views.mediaImageView = new ImageView(context);
        views.mediaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Children of the media frame stack in the order they are added: image, video surface
        // (hidden at first), hot zone, control layer, then the logo on top.
        media.addView(views.mediaImageView, frame(MATCH, MATCH, Gravity.CENTER, 0));
        views.videoSurface = new VideoSurfaceView(context);
        views.videoSurface.setVisibility(View.GONE);
        media.addView(views.videoSurface, frame(MATCH, MATCH, Gravity.CENTER, 0));
        views.hotZone = new View(context);
        // The hot zone spans the whole media, above the image and video but below the control
        // layer and logo.
        media.addView(views.hotZone, frame(MATCH, MATCH, Gravity.CENTER, 0));
        views.videoControlLayer = new FrameLayout(context);
        media.addView(views.videoControlLayer, frame(MATCH, MATCH, Gravity.CENTER, 0));
        views.pauseButtonLayout = new ControlPausedButtonFrameLayout(context);
        // A 48 by 28 dp pause button, 8 dp in from the bottom end corner.
        views.videoControlLayer.addView(views.pauseButtonLayout, frame(dp(48), dp(28), Gravity.BOTTOM | Gravity.END, dp(8)));
        views.pauseBubble = new PauseBubbleView(context);
        views.pauseBubble.setVisibility(View.GONE);
        FrameLayout.LayoutParams bubbleParams = frame(WRAP, WRAP, Gravity.BOTTOM | Gravity.END, dp(8));
        // Raises the bubble above the pause button: 8 dp margin plus the 28 dp button plus an 8 dp
        // gap gives 44 dp.
        bubbleParams.bottomMargin = dp(44);
        views.videoControlLayer.addView(views.pauseBubble, bubbleParams);
        views.logoView = new ImageView(context);
        views.logoView.setImageResource(R.drawable.tapad_logo);
        // Added last to the media, so the logo draws over the video and its controls.
        media.addView(views.logoView, frame(WRAP, WRAP, Gravity.BOTTOM | Gravity.START, dp(8)));

        LinearLayout appRow = new LinearLayout(context);
        appRow.setGravity(Gravity.CENTER_VERTICAL);
        appRow.setPadding(dp(12), dp(12), dp(12), 0);
        column.addView(appRow, new LinearLayout.LayoutParams(MATCH, WRAP));
        views.appIconView = new TapAdAppIconView(context);
        appRow.addView(views.appIconView, new LinearLayout.LayoutParams(dp(56), dp(56)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(10), 0, 0, 0);
        // Width 0 with weight 1 gives the texts the row's width that the 56 dp icon leaves, so a
        // long title ellipsizes instead of pushing the icon out.
        appRow.addView(texts, new LinearLayout.LayoutParams(0, WRAP, 1.0F));
        views.titleView = new TextView(context);
        views.titleView.setTextSize(17);
        views.titleView.setTextColor(0xFF212121);
        views.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        views.titleView.setSingleLine(true);
        views.titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(views.titleView);
        views.descriptionView = new TextView(context);
        views.descriptionView.setTextSize(13);
        views.descriptionView.setTextColor(0xFF616161);
        views.descriptionView.setMaxLines(2);
        views.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(views.descriptionView);

        LinearLayout tagRow = new LinearLayout(context);
        tagRow.setGravity(Gravity.CENTER_VERTICAL);
        tagRow.setPadding(dp(12), dp(8), dp(12), 0);
        column.addView(tagRow, new LinearLayout.LayoutParams(MATCH, WRAP));
        views.tagContainer = new LinearLayout(context);
        tagRow.addView(views.tagContainer, new LinearLayout.LayoutParams(WRAP, WRAP));
        // The compact rating is added only for styles where StyleHelper.handlesRating is false.
        // Its string tag lets it be looked up with findViewWithTag.
        if (!StyleHelper.handlesRating(style)) {
            RatingView rating = new RatingView(context);
            rating.setTag("compact_rating_row");
            // 80 by 14 dp, placed right after the tags in the same row.
            tagRow.addView(rating, new LinearLayout.LayoutParams(dp(80), dp(14)));
        }

        views.downloadButton = new TextView(context);
        views.downloadButton.setGravity(Gravity.CENTER);
        views.downloadButton.setTextSize(16);
        views.downloadButton.setTextColor(0xFFFFFFFF);
        views.downloadButton.setBackgroundColor(0xFF1E88E5);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(MATCH, dp(44));
        // The 12 dp margin on every side keeps the button away from the card edges and the tag
        // row.
        buttonParams.setMargins(dp(12), dp(12), dp(12), dp(12));
        column.addView(views.downloadButton, buttonParams);

        views.closeButton = new FrameLayout(context);
        views.closeButton.setBackgroundColor(0x99000000);
        // Padding is horizontal only; the 28 dp height comes from the layout params it is added
        // with.
        views.closeButton.setPadding(dp(10), 0, dp(10), 0);
        TextView closeLabel = new TextView(context);
        closeLabel.setText("关闭");
        closeLabel.setTextColor(0xFFFFFFFF);
        closeLabel.setGravity(Gravity.CENTER);
        views.closeButton.addView(closeLabel, new FrameLayout.LayoutParams(WRAP, MATCH));
        // Added to the card after the column, so it overlays the media's top end corner instead of
        // taking a row of its own.
        card.addView(views.closeButton, frame(WRAP, dp(28), Gravity.TOP | Gravity.END, dp(8)));
    }

    private static FrameLayout.LayoutParams frame(int width, int height, int gravity, int margin) {
        // The gravity goes into the params so FrameLayout positions the child; the same margin is
        // set on all four sides.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private static int dp(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
