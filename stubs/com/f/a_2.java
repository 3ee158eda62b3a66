// Stand-in for the rate dialog library: a dialog with a rating bar and a feedback box.
package com.f;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/** The rating dialog; submit hands the feedback to the builder's listener. */
public class a_2 extends Dialog {

    a_2(Context context, final a_3.a_4 listener) {
        super(context);
        setTitle("Rate this app");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new RatingBar(context));
        final EditText feedback = new EditText(context);
        layout.addView(feedback);
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(feedback.getText().toString());
                }
                dismiss();
            }
        });
        layout.addView(submit);
        setContentView(layout);
    }

    /** The builder. */
    public static class a_3 {

        private final Context context;
        private a_4 listener;

        /** The feedback listener. */
        public interface a_4 {
            void a(String feedback);
        }

        public a_3(Context context) {
            this.context = context;
        }

        /** The session to show on; this stand-in shows on every one. */
        public a_3 a(int session) {
            return this;
        }

        public a_3 a(a_4 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(context, listener);
        }
    }
}
