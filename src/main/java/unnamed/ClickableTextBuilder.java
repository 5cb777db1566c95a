/*
 * Collects text segments, each with its own size and color and optionally a click listener, and
 * renders them into one TextView as a single spannable string. Sizes are converted to pixels with
 * DensityUtil3 once, when a segment is appended. applyTo walks the segments twice: first to join
 * their text, then to lay spans over each segment's character range.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 构建一段可点击的文字
 */
public class ClickableTextBuilder {

    /**
     * Segments kept in append order; applyTo does not clear them, so calling it again renders the
     * same content.
     */
    private List<SpanItem> spans;

    public ClickableTextBuilder() {
        spans = new LinkedList<>();
    }

    /**
     * Null text adds no segment, but the builder is still returned so chaining continues.
     */
    public ClickableTextBuilder appendText(String text, int textSize, int textColor) {
        if (text != null) {
            SpanItem item = new SpanItem();
            item.text = text;
            item.textSize = DensityUtil3.toPx(AppContextHolder.getAppContext(), textSize);
            item.textColor = textColor;
            spans.add(item);
        }
        return this;
    }

    public ClickableTextBuilder appendClickableText(String text, int textSize, int textColor, View.OnClickListener l) {
        if (text != null) {
            SpanItem item = new SpanItem();
            item.text = text;
            item.textSize = DensityUtil3.toPx(AppContextHolder.getAppContext(), textSize);
            item.textColor = textColor;
            item.listener = l;
            spans.add(item);
        }
        return this;
    }

    public void applyTo(TextView tv) {
        StringBuilder ssb = new StringBuilder();
        for (SpanItem span : spans) {
            ssb.append(span.text);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(ssb);
        // Running start offset of the current segment; e.g. "Agree " (6 chars) followed by "Terms"
        // gives ranges 0–6 and 6–11.
        int index = 0;
        for (SpanItem span : spans) {
            if (span.listener != null) {
                // Clickable segments get an explicit underline because ClickSpan paints nothing
                // itself.
                builder.setSpan(new ClickSpan(span.listener), index, span.text.length() + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new UnderlineSpan(), index, span.text.length() + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            builder.setSpan(new ForegroundColorSpan(span.textColor), index, span.text.length() + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Every segment, clickable or not, gets a white background and its own absolute pixel
            // size.
            builder.setSpan(new BackgroundColorSpan(Color.WHITE), index, span.text.length() + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(span.textSize), index, span.text.length() + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            index += span.text.length();
        }
        // LinkMovementMethod is what routes taps to the ClickSpan; without it the text shows but
        // clicks do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }

    static class SpanItem {

        private String text;
        private int textColor;
        private int textSize;
        private View.OnClickListener listener;

        private SpanItem() {
        }

    }

    static class ClickSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public ClickSpan(View.OnClickListener l) {
            this.listener = l;
        }


        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * Left empty so the default link color and underline are not applied; color comes only
         * from the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

}
