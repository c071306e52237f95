/*
 * Builds a SpannableString with one group of styles laid over a single range of text: absolute or
 * relative size, color, bold, italic, underline and strike-through. Typical use is
 * of(text).range(part).color(...).bold().build(). The Builder collects the styles, and build or
 * make applies them together to the range [mSt, mEd). That range lives either in a supplied
 * SpannableString or in a new one made from the source string.
 */
package com.daltedex.matrixbase.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.game.matrix_moneyball.StringDecoder;

public class SpanText {
    public static Builder of(){
        return new Builder();
    }

    public static Builder of(String source){
        return new Builder(source);
    }

    public static class Builder{
        /**
         * Marks the range and sizes as unset, so an absolute size of -1 or a relative size of -1f
         * cannot be requested.
         */
        public static final int DEF = -1;
        private SpannableString mSpannable;

        /**
         * Inclusive-exclusive: text inserted later at the start of the range takes the styles,
         * while text inserted at its end does not.
         */
        private static final int FLAG = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;

        private String mSource;

        private Integer mColor;
        private int mSt;
        private int mEd;
        private int mSize;
        private float mRelativeSize;

        private boolean mBold;
        private boolean mUnderline;
        private boolean mItalic;
        private boolean mStrikeThrough;

        private Builder(){
            mSource = "";
            mColor = null;
            mSt = DEF;
            mEd = DEF;
            mSize = DEF;
            mRelativeSize = DEF;
            mBold = false;
            mUnderline = false;
            mItalic = false;
            mStrikeThrough = false;
        }

        Builder(String source){
            mSource = "";
            mColor = null;
            mSt = DEF;
            mEd = DEF;
            mSize = DEF;
            mRelativeSize = DEF;
            mBold = false;
            mUnderline = false;
            mItalic = false;
            mStrikeThrough = false;

            this.mSource = source;
        }

        public Builder color(int color){
            this.mColor = color;
            return this;
        }

        public Builder color(String color){
            // Strings without the expected prefix get it prepended before parsing.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and a
            // null color throws before that.
            if (!color.startsWith(StringDecoder.decode(""))){
                mColor = Color.parseColor(StringDecoder.decode("")+color);
            }else {
                mColor = Color.parseColor(color);
            }

            return this;
        }

        /**
         * see {@link AbsoluteSizeSpan}
         */
        public Builder size(int size){
            this.mSize = size;
            return this;
        }

        /**
         * see {@link RelativeSizeSpan}
         */
        public Builder size(float relativeSize){
            this.mRelativeSize = relativeSize;
            return this;
        }

        public Builder underline(){
            this.mUnderline = true;
            return this;
        }

        public Builder bold(){
            this.mBold = true;
            return this;
        }
        public Builder italic(){
            this.mItalic = true;
            return this;
        }
        public Builder strikeThrough(){
            this.mStrikeThrough = true;
            return this;
        }

        public Builder source(String source){
            this.mSource = source;
            return this;
        }

        public Builder source(SpannableString source){
            this.mSpannable = source;
            return this;
        }

        /**
         * highlight the specific string in source
         *
         * 高亮
         */
        public Builder range(String str){
            // Uses the first match, searching the SpannableString's text if one was set and the
            // source otherwise. For "Total 120 coins" and "120" this gives mSt 6 and mEd 9. With
            // no match, mSt becomes -1 and build leaves the text unstyled. With no text set yet,
            // the range is left unchanged, so call source before range.
            if (this.paramsCheck()){
                this.mSt = (mSpannable != null ? mSpannable.toString() : this.mSource).indexOf(str);
                this.mEd = this.mSt + str.length();
            }
            return this;
        }

        public Builder range(int start, int end){
            this.mSt = start;
            this.mEd = end;
            return this;
        }

        /**
         * Applies the current styles and returns the builder. Flags are not reset and the
         * spannable is reused, so a new range followed by another make puts every style set so far
         * on that range too.
         */
        public Builder make(){
            this.buildInternal();
            return this;
        }

        public SpannableString build(){
            return this.buildInternal();
        }

        private boolean paramsCheck(){
            if (TextUtils.isEmpty(mSource) && mSpannable == null){
                return false;
            }
            return true;
        }

        private SpannableString buildInternal(){
            if (!this.paramsCheck()){
                return SpannableString.valueOf("");
            }

            // Once created, mSpannable is kept, so a later source(String) has no effect. A
            // SpannableString passed to source is styled in place.
            if (mSpannable == null){
                mSpannable = new SpannableString(mSource);
            }
            // Spans are set only when 0 <= mSt < mEd <= length. An empty, reversed or
            // out-of-bounds range returns the text without styles.
            if (!(this.mSt < this.mEd) || this.mSt < 0 || this.mEd > mSpannable.length()){
                return mSpannable;
            }

            if (mSize != DEF){
                setSpan(new AbsoluteSizeSpan(mSize, true));
            }

            if (mRelativeSize != DEF){
                setSpan(new RelativeSizeSpan(mRelativeSize));
            }

            if (mColor != null){
                setSpan(new ForegroundColorSpan(mColor));
            }

            if (mBold){
                setSpan(new StyleSpan(Typeface.BOLD));
            }
            if (mUnderline){
                setSpan(new UnderlineSpan());
            }
            if (mItalic){
                setSpan(new StyleSpan(Typeface.ITALIC));
            }
            if (mStrikeThrough){
                setSpan(new StrikethroughSpan());
            }


            return mSpannable;

        }

        private void setSpan(Object what){
            mSpannable.setSpan(what, mSt, mEd, FLAG);
        }
    }
}
