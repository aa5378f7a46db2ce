// Stand-in for com.apradanas.simplelinkabletext.LinkableTextView (simplelinkabletext is served by
// no registry). A TextView whose build() puts a ClickableSpan, in the link's colour, over each
// occurrence of each added link's text; a click calls the link's listener with that text.
package com.apradanas.simplelinkabletext;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkableTextView extends TextView {

    private final List<Link> mLinks = new ArrayList<Link>();

    public LinkableTextView(Context context) {
        super(context);
    }

    public LinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinkableTextView setText(String text) {
        super.setText(text);
        return this;
    }

    public LinkableTextView addLink(Link link) {
        mLinks.add(link);
        return this;
    }

    public LinkableTextView build() {
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        for (final Link link : mLinks) {
            int length = link.getText().length();
            for (int i = text.indexOf(link.getText()); length > 0 && i >= 0; i = text.indexOf(link.getText(), i + length)) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        link.getClickListener().onClick(link.getText());
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setColor(link.getTextColor());
                    }
                }, i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(spannable);
        return this;
    }
}
