/*
 * Shows a caution dialog with a title, a description and either a yellow warning icon or a
 * red-tinted info icon. Cancel just dismisses, while Continue first runs the caller's
 * OnClickDialogButton callback and then dismisses.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickDialogButton;

public class VehicleNotEligibleDialog extends Dialog{

  /**
   * These are assigned only when both title and description are non-empty. Otherwise they stay
   * null and the layout's default texts remain.
   */
  TextView textViewTitle,textViewDescription;

  /**
   * title and description must be non-null because isEmpty is called on both. If either one is
   * empty, neither is applied.
   */
  public VehicleNotEligibleDialog(@NonNull AppCompatActivity context, OnClickDialogButton onClickDialog, String title, String description, boolean isWarning) {
    super(context, R.style.SaveContinueDialog);

    setContentView(R.layout.dialog_vehicle_not_eligible);

    if (getWindow() != null) {
      getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    ImageView icon = findViewById(R.id.icon);

    setCanceledOnTouchOutside(false);

    //Connect my components
    if(!title.isEmpty() && !description.isEmpty())
    {
      textViewTitle = findViewById(R.id.dialogTitle);
      textViewDescription = findViewById(R.id.dialogDescription);

      textViewTitle.setText(title);
      textViewDescription.setText(description);
    }
    // The tint is set on the ImageView itself, so calling setImageTintList before or after
    // changing the image gives the same result.
    if(isWarning)
    {
      icon.setImageResource(R.drawable.ic_warning_yellow);
      icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.warning_yellow)));
    }
    else
    {
      icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorRed2)));
      icon.setImageResource(R.drawable.icon_info_one);
    }

    //Buttons
    findViewById(R.id.btnCancelCaution).setOnClickListener(this::dismissCaution);
    findViewById(R.id.btnContinueCaution).setOnClickListener(v -> handleContinueClick(this, onClickDialog, v));

  }

  private void dismissCaution(View view) {
    this.dismiss();
  }

  /**
   * The callback runs while the dialog is still showing. A null callback throws
   * NullPointerException before the dialog closes.
   */
  public static void handleContinueClick(VehicleNotEligibleDialog dialog, OnClickDialogButton onClickDialogButton, View view) {

    onClickDialogButton.onClickDialogButton();
    dialog.dismiss();
  }
}
