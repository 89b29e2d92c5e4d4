/*
 * Holds the four texts of a success page as an immutable value that can be put into a Parcel and
 * rebuilt from it. writeToParcel writes the four strings in field order, and CREATOR reads them
 * back in that same order into the constructor, so the two must keep the same sequence.
 */
package com.prirarix.servicebao.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Texts of a success page, all language keys: toolbar title, thank-you line, success message and
 * the continue button.
 */
public final class SuccessImpl implements Parcelable {
    public static final Parcelable.Creator<SuccessImpl> CREATOR = new Parcelable.Creator<SuccessImpl>() {
        @Override
        public SuccessImpl createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the four reads return toolbar title,
            // thank text, success text and button text, matching the write order; a string written
            // as null comes back as null.
            return new SuccessImpl(source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public SuccessImpl[] newArray(int size) {
            return new SuccessImpl[size];
        }
    };

    private final String toolbarTitle;
    private final String thankText;
    private final String successText;
    private final String buttonText;

    public SuccessImpl(String toolbarTitle, String thankText, String successText, String buttonText) {
        this.toolbarTitle = toolbarTitle;
        this.thankText = thankText;
        this.successText = successText;
        this.buttonText = buttonText;
    }

    public final String getToolbarTitle() {
        return toolbarTitle;
    }

    public final String getThankText() {
        return thankText;
    }

    public final String getSuccessText() {
        return successText;
    }

    public final String getButtonText() {
        return buttonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toolbarTitle);
        dest.writeString(thankText);
        dest.writeString(successText);
        dest.writeString(buttonText);
    }
}
