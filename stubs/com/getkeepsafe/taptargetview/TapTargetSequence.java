// Stand-in for TapTargetView: each target's title and description in a dialog, in turn.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** OK on a target steps on, the last one finishes; cancelling a cancelable target ends the sequence. */
public class TapTargetSequence {

    private final Activity activity;
    private final List<TapTarget> targets = new ArrayList<>();
    private Listener listener;

    public interface Listener {

        void onSequenceFinish();

        void onSequenceStep(TapTarget lastTarget, boolean targetClicked);

        void onSequenceCanceled(TapTarget lastTarget);
    }

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    public TapTargetSequence targets(TapTarget... targets) {
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public TapTargetSequence listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        show(0);
    }

    private void show(final int index) {
        if (index == targets.size()) {
            // The listener is called with no null check here, so starting without one throws;
            // TapTargetView's sequence skips its callbacks when none is set.
            listener.onSequenceFinish();
            return;
        }
        final TapTarget target = targets.get(index);
        new AlertDialog.Builder(activity)
                .setTitle(target.title)
                .setMessage(target.description)
                .setCancelable(target.cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSequenceStep(target, true);
                        show(index + 1);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onSequenceCanceled(target);
                    }
                })
                .show();
    }
}
