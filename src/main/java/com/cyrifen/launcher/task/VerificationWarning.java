package com.cyrifen.launcher.task;

import com.cyrifen.launcher.R;

/**
 * A state of the device an agent may need but cannot count on, with the texts that tell the user
 * about it.
 */
public enum VerificationWarning {
    /**
     * Each carries a title, a long description and a short text. This is not the
     * services.verification class of the same name.
     */
    LOCATION(R.string.verification_warning_location_title,
            R.string.verification_warning_location_description,
            R.string.verification_warning_location_short),
    CONNECTIVITY(R.string.verification_warning_connectivity_title,
            R.string.verification_warning_connectivity_description,
            R.string.verification_warning_connectivity_short);

    public final int titleRes;
    public final int descriptionRes;
    public final int shortDescriptionRes;

    VerificationWarning(int titleRes, int descriptionRes, int shortDescriptionRes) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.shortDescriptionRes = shortDescriptionRes;
    }
}
