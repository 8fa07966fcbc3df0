/*
 * Untitled dialog that shows the dialog_yes_no layout, whose two buttons run the listeners passed
 * to the constructor.
 */
package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import org.velmevio.idiscipleapp.R;

public class CustomYesNoDialog extends Dialog {

  private View.OnClickListener mYesListener;
  private View.OnClickListener mNoListener;

  public CustomYesNoDialog(final Activity hostActivity,
                           final View.OnClickListener yesListener,
                           final View.OnClickListener noListener) {
    super(hostActivity);
    mYesListener = yesListener;
    mNoListener = noListener;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requesting no title must come before setContentView, since window features cannot be changed
    // once content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_yes_no);
    Button yes = (Button) findViewById(R.id.btn_yes);
    Button no = (Button) findViewById(R.id.btn_no);
    yes.setOnClickListener(mYesListener);
    // Clicks only run these listeners; nothing here dismisses the dialog, so a listener must call
    // dismiss if needed.
    no.setOnClickListener(mNoListener);
  }
}
