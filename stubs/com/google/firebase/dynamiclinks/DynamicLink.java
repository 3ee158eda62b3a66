// Stand-in for Firebase Dynamic Links: the deep link is the intent's data URI; built links are long links.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The dynamic link. */
public class DynamicLink {

    /** The Android parameters. */
    public static class AndroidParameters {

        final int minimumVersion;

        AndroidParameters(int minimumVersion) {
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {

            private int minimumVersion;

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(minimumVersion);
            }
        }
    }

    /** The social meta tag parameters. */
    public static class SocialMetaTagParameters {

        String title;
        String description;
        Uri imageUrl;

        public static class Builder {

            private final SocialMetaTagParameters parameters = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                parameters.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                parameters.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                parameters.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return parameters;
            }
        }
    }

    /** Builds the long link: the domain prefix with the link and each parameter in its query. */
    public static class Builder {

        private String domain;
        private final Uri.Builder query = new Uri.Builder();

        public Builder setLink(Uri link) {
            query.appendQueryParameter("link", link.toString());
            return this;
        }

        public Builder setDomainUriPrefix(String domain) {
            this.domain = domain.contains("://") ? domain : "https://" + domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            query.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialParameters) {
            query.appendQueryParameter("st", socialParameters.title)
                    .appendQueryParameter("sd", socialParameters.description)
                    .appendQueryParameter("si", String.valueOf(socialParameters.imageUrl));
            return this;
        }

        /** Asks for a short link; the long link stands for it. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri longLink = Uri.parse(domain + "/").buildUpon().encodedQuery(query.build().getEncodedQuery()).build();
            return Tasks.forResult(new ShortDynamicLink(longLink));
        }
    }
}
