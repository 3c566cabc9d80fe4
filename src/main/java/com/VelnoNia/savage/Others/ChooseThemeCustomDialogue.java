/*
 * Builds a single-choice dialog of the four theme names with the index SharedPref holds already
 * checked. A pick saves that index and closes the dialog. It then restarts the host: MainActivity
 * through its restartApp, any other activity through recreate. The new theme shows only after the
 * host comes back.
 */
package com.VelnoNia.savage.Others;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.VelnoNia.savage.Activities.MainActivity;

/**
 * Lists the four themes with the saved one checked. Picking one saves it and restarts the
 * activity, which then sets that theme before inflating its views.
 */
public class ChooseThemeCustomDialogue extends DialogFragment {

    /**
     * Positions must stay in the order of the theme numbers SharedPref stores, because the clicked
     * position is saved as is, so "Green" at 3 is stored as 3.
     */
    private static final String[] THEMES = {"Default", "White", "Light Blue", "Green"};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPref sharedPref = new SharedPref(requireContext());
        return new AlertDialog.Builder(requireContext())
                .setTitle("Choose Theme")
                .setSingleChoiceItems(THEMES, sharedPref.loading(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No mapping lies between list position and stored theme number, so
                        // reordering THEMES changes which theme each number means.
                        sharedPref.saving(which);
                        dismiss();
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).restartApp();
                        } else {
                            requireActivity().recreate();
                        }
                    }
                })
                .create();
    }
}
