// Stand-in for com.apradanas.simplelinkabletext.Link (simplelinkabletext is served by no registry).
// A piece of text that LinkableTextView.build() makes clickable, drawn in its colour.
package com.apradanas.simplelinkabletext;

public class Link {

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    private final String mText;
    private int mTextColor;
    private OnClickListener mClickListener;

    public Link(String text) {
        mText = text;
    }

    public Link setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public Link setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    String getText() {
        return mText;
    }

    int getTextColor() {
        return mTextColor;
    }

    OnClickListener getClickListener() {
        return mClickListener;
    }
}
