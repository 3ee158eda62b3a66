// Stand-in for Smart App Rate's rating dialog: a dialog with a rating bar and a feedback box.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/** The rating dialog; submit hands the feedback to the builder's listener. */
public class RatingDialog extends Dialog {

    RatingDialog(Context context, final Builder.RatingDialogFormListener listener) {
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
                    listener.onFormSubmitted(feedback.getText().toString());
                }
                dismiss();
            }
        });
        layout.addView(submit);
        setContentView(layout);
    }

    /** The builder. */
    public static class Builder {

        private final Context context;
        private RatingDialogFormListener listener;

        /** The feedback listener. */
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        /** The session to show on; this stand-in shows on every one. */
        public Builder session(int session) {
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.listener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, listener);
        }
    }
}
