/*
 * A text view that remembers where its current text came from, so that refresh() can rebuild the
 * text and hint from that source. The source can be a language key looked up through
 * PreferenceHelper, a string resource id, an entry of a string-array resource, or an HTML variant
 * of these. Each setText/setHint style setter first calls resetState(), records its one source and
 * renders it at once. refresh() then checks keyString, keyHtmlString, textId and arrResId in that
 * order, and afterwards hintId or arrHintResId.
 */
package com.prirarix.servicebao.widget;

import app.web.ResourceIds;
import app.preference.PreferenceHelper;
import app.ui.Refreshable;
import app.util.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import com.prirarix.servicebao.R;

public class TextView extends AppCompatTextView implements Refreshable {
   /**
    * A string-array resource id and the index into it. refresh() uses them only when both keys are
    * empty and textId is 0. An index out of range throws inside refresh() and is caught there.
    */
   public int arrResId;
   public int arrResIndex;
   public int arrHintResId;
   public int arrHintResIndex;

   /**
    * Only matters on the textId path in refresh(), and only when formatArgs is null: it chooses
    * HTML rendering over plain setText.
    */
   public boolean htmlTag;
   /**
    * resetState() does not clear this field. setTextFromKey, setHtmlTextById, setTextWithString
    * and setTextById overwrite or clear it; other setters keep the arguments of an earlier text.
    */
   public Object[] formatArgs;

   /**
    * When non-empty, this key wins over every other text source in refresh().
    */
   public String keyString = "";

   public String keyHtmlString = "";

   /**
    * Resource ids; 0 means unset, since refresh() only applies values above 0.
    */
   public int textId;
   public int hintId;

   public TextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setTextAppearance(R.style.regular);
      if (attrs != null) {
         // android:text / android:hint hold "@<id>"; the leading '@' is stripped before parsing
         String idString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
         if (idString != null && idString.length() >= 2) {
            String s = idString.substring(1, idString.length());
            textId = ViewUtils.INSTANCE.parseIntOrZero(s);
         }

         String hintString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
         if (hintString != null && hintString.length() >= 2) {
            String s = hintString.substring(1, hintString.length());
            hintId = ViewUtils.INSTANCE.parseIntOrZero(s);
         }

         // The first entry of ResourceIds.textStyles is read as a language key, and it overrides
         // any text set by the android:text id.
         TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.textStyles);

         String text = a.getString(0);
         if (text != null) {
            // Called without arguments, so args arrives as an empty array, not null.
            setTextFromKey(text);
         }

         a.recycle();
      }
   }

   /**
    * Does not call resetState(), so a later refresh() overwrites this amount with whatever source
    * was recorded before.
    */
   public final void setHkdText(Double hkd, boolean extraSale, boolean floatSale) {
      String format = PreferenceHelper.getInstance().getLanguageString("prirarix_hkd_format");
      String dString = String.format(format, hkd != null ? ViewUtils.INSTANCE.formatCurrency(hkd.doubleValue()) : null);
      SpannableString form = new SpannableString(dString);
      if (extraSale) {
         // Shrinks the first three characters to 80% size; a formatted string shorter than three
         // characters makes setSpan throw.
         form.setSpan(new RelativeSizeSpan(0.8f), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      if (floatSale && dString.indexOf(".") != -1) {
         // Shrinks from the first '.' to the end, so for "12.50" the ".50" part is drawn at 80%
         // size.
         form.setSpan(new RelativeSizeSpan(0.8f), dString.indexOf("."), dString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      setText(form);
   }

   public final void setHtmlTextLinkWithKeyString(String key) {
      setHtmlTextWithKeyString(key);
      Context context = getContext();
      if (context != null) {
         // Applied after setHtmlTextWithKeyString, which replaces the shared LinkMovementMethod
         // with a fresh instance and adds a transparent highlight and blue links.
         setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
         setLinkTextColor(ContextCompat.getColor(context, R.color.color_blue_2));
         setMovementMethod(new LinkMovementMethod());
      }
   }

   public final void setHtmlTextWithKeyString(String key) {
      resetState();
      htmlTag = true;
      setMovementMethod(LinkMovementMethod.getInstance());
      textId = 0;
      // Recording the key lets refresh() look the HTML up again through its keyHtmlString branch.
      keyHtmlString = key;
      ViewUtils.INSTANCE.setHtmlTextView(this, PreferenceHelper.getInstance().getLanguageString(key));
   }

   public final void setHtmlTextById(int id) {
      resetState();
      htmlTag = true;
      setMovementMethod(LinkMovementMethod.getInstance());
      textId = id;
      // refresh() repeats this as HTML only while htmlTag stays true and formatArgs is null, so
      // arguments of an earlier text are dropped.
      formatArgs = null;
      ViewUtils.INSTANCE.setHtmlTextView(this, getContext().getString(textId));
   }

   /**
    * Records no key or id, so refresh() cannot rebuild this HTML and leaves it in place.
    */
   public final void setHtmlTextWithString(String id) {
      resetState();
      htmlTag = true;
      setMovementMethod(LinkMovementMethod.getInstance());
      textId = 0;
      ViewUtils.INSTANCE.setHtmlTextView(this, id);
   }

   public final void setKeyHtmlString(String keyHtmlString) {
      this.keyHtmlString = keyHtmlString;
   }

   public final void setKeyString(String keyString) {
      this.keyString = keyString;
   }

   /**
    * No source is recorded either, so refresh() keeps this literal text.
    */
   public void setTextWithString(String id) {
      resetState();
      textId = 0;
      formatArgs = null;
      setText(id);
   }

   @Override
   public void refresh() {
      // Any failure is printed and swallowed, for example a missing language format or an array
      // index out of range. The view then keeps its partly refreshed state.
      try {

         if (!keyString.isEmpty()) {
            String format = PreferenceHelper.getInstance().getLanguageString(keyString);
            // A null formatArgs is passed as a null varargs array, which String.format treats as
            // no arguments.
            setText(String.format(format, formatArgs));
         } else if (!keyHtmlString.isEmpty()) {
            String s = PreferenceHelper.getInstance().getLanguageString(keyHtmlString);
            ViewUtils.INSTANCE.setHtmlTextView(this, s);
         } else {
            if (textId > 0) {
               if (formatArgs != null) {
                  // Only 1 to 3 arguments are handled; any other length, including an empty array,
                  // leaves the text unchanged.
                  switch (formatArgs.length) {
                     case 1:
                        setText(getResources().getString(textId, formatArgs[0]));
                        break;
                     case 2:
                        setText(getResources().getString(textId, formatArgs[0], formatArgs[1]));
                        break;
                     case 3:
                        setText(getResources().getString(textId, formatArgs[0], formatArgs[1], formatArgs[2]));
                        break;
                  }

               } else {
                  if (!htmlTag) {
                     setText(textId);
                  } else {
                     String s = getContext().getString(textId);
                     ViewUtils.INSTANCE.setHtmlTextView(this, s);
                  }
               }
            } else if (arrResId > 0) {
               String[] arrayTitle = getContext().getResources().getStringArray(arrResId);
               setText(arrayTitle[arrResIndex]);
            }
         }

         if (hintId > 0) {
            setHint(hintId);
         } else if (arrHintResId > 0) {
            String[] arrayTitle = getContext().getResources().getStringArray(arrHintResId);
            // Sets the text, not the hint, from the hint array and uses an EDITABLE buffer, so it
            // replaces any text set above.
            setText(arrayTitle[arrHintResIndex], android.widget.TextView.BufferType.EDITABLE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Clears every source except formatArgs; callers that need to drop arguments clear them
    * separately.
    */
   public final void resetState() {
      textId = 0;
      hintId = 0;
      arrResId = 0;
      arrResIndex = 0;
      arrHintResId = 0;
      arrHintResIndex = 0;
      keyString = "";
      keyHtmlString = "";
      htmlTag = false;
   }

   public void setTextFromKey(String key, Object... args) {
      resetState();
      keyString = key != null ? key : "";
      formatArgs = args;
      // With a null or empty key, the state is still cleared but the displayed text is left
      // unchanged.
      if (!keyString.isEmpty()) {
         String format = PreferenceHelper.getInstance().getLanguageString(key);
         String s = String.format(format, args);
         setText(s);
      }
   }

   public final int getArrHintResId() {
      return arrHintResId;
   }

   public final int getArrHintResIndex() {
      return arrHintResIndex;
   }

   public final int getArrResId() {
      return arrResId;
   }

   public final int getArrResIndex() {
      return arrResIndex;
   }

   public final int getHintId() {
      return hintId;
   }

   public final boolean getHtmlTag() {
      return htmlTag;
   }

   public final String getKeyHtmlString() {
      return keyHtmlString;
   }

   public final String getKeyString() {
      return keyString;
   }

   public final int getTextId() {
      return textId;
   }

   public final void setArrHintResId(int arrHintResId) {
      this.arrHintResId = arrHintResId;
   }

   public final void setArrHintResIndex(int arrHintResIndex) {
      this.arrHintResIndex = arrHintResIndex;
   }

   public final void setArrResId(int arrResId) {
      this.arrResId = arrResId;
   }

   public final void setArrResIndex(int arrResIndex) {
      this.arrResIndex = arrResIndex;
   }

   public final void setHtmlTag(boolean htmlTag) {
      this.htmlTag = htmlTag;
   }

   public void setTextById(int id) {
      resetState();
      textId = id;
      formatArgs = null;
      // Loaded through getString, so styled spans in the resource are dropped here. refresh()
      // instead calls setText(textId).
      setText(getContext().getString(textId));
   }

   public void setHintById(int id) {
      resetState();
      hintId = id;
      setHint(id);

   }

   /**
    * Puts the string into the text rather than the hint, and records nothing for refresh().
    */
   public void setHintWithString(String id) {
      resetState();
      hintId = 0;
      setText(id);
   }


   /**
    * Empty body: nothing is recorded or shown.
    */
   public void setImageResourceById(int id) {
   }
}
