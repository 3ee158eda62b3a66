// Stand-in for Firebase Dynamic Links: the deep link is the intent's data URI; built links are long links.
package com.google.firebase.b;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The dynamic link. */
public class a_2 {

    /** The Android parameters. */
    public static class a_3 {

        final int minimumVersion;

        a_3(int minimumVersion) {
            this.minimumVersion = minimumVersion;
        }

        public static class a_4 {

            private int minimumVersion;

            public a_4 a(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public a_3 a() {
                return new a_3(minimumVersion);
            }
        }
    }

    /** The social meta tag parameters. */
    public static class c_2 {

        String title;
        String description;
        Uri imageUrl;

        public static class a_3 {

            private final c_2 parameters = new c_2();

            public a_3 a(String title) {
                parameters.title = title;
                return this;
            }

            public a_3 b(String description) {
                parameters.description = description;
                return this;
            }

            public a_3 a(Uri imageUrl) {
                parameters.imageUrl = imageUrl;
                return this;
            }

            public c_2 a() {
                return parameters;
            }
        }
    }

    /** Builds the long link: the domain prefix with the link and each parameter in its query. */
    public static class Builder {

        private String domain;
        private final Uri.Builder query = new Uri.Builder();

        public Builder a(Uri link) {
            query.appendQueryParameter("link", link.toString());
            return this;
        }

        public Builder a(String domain) {
            this.domain = domain.contains("://") ? domain : "https://" + domain;
            return this;
        }

        public Builder a(a_3 androidParameters) {
            query.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
            return this;
        }

        public Builder a(c_2 socialParameters) {
            query.appendQueryParameter("st", socialParameters.title)
                    .appendQueryParameter("sd", socialParameters.description)
                    .appendQueryParameter("si", String.valueOf(socialParameters.imageUrl));
            return this;
        }

        /** Asks for a short link; the long link stands for it. */
        public Task<d> a() {
            Uri longLink = Uri.parse(domain + "/").buildUpon().encodedQuery(query.build().getEncodedQuery()).build();
            return Tasks.forResult(new d(longLink));
        }
    }
}
