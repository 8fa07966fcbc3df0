/*
 * Shows a caption and message taken from the launching intent's extras and, on OK, starts a
 * destination activity and closes itself. onCreate builds the destination intent once from a class
 * name in the extras. It falls back to MainActivity when that name is absent or cannot be loaded,
 * and it copies an optional start page onto the intent. onClick then starts that same intent.
 * Neither Back nor a touch outside closes the screen.
 */
package org.velmevio.idiscipleapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;

/**
 ** Activity that is quite similar to the AlertDialog with an OK button.
 ** OK Button click brings user to the destination passed in the extras, or to MainActivity by default.
 ** Message, caption, destination and start page are read from the intent extras.
 */

public class DialogActivity extends Activity implements View.OnClickListener
{
    private Button _okButton;
    private Intent _destination;

    @Override
    public final void onClick(final View v)
    {
        if (v.getId() == R.id.ok_button)
        {
            startActivity(_destination);
            // Finishing removes this screen from the back stack, so leaving the destination does
            // not return here.
            finish();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        TextView dialogMsg = (TextView)findViewById(R.id.dialog_message);
        TextView caption = (TextView)findViewById(R.id.dialog_caption);
        _okButton = (Button)findViewById(R.id.ok_button);
        _okButton.setOnClickListener(this);

        Intent intent = getIntent();
        _destination = new Intent();

        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // here and below.
        dialogMsg.setText(intent.getExtras().getString("org.velmevio.idiscipleapp.constants.dialogtext"));
        caption.setText(intent.getExtras().getString("org.velmevio.idiscipleapp.constants.dialogcaption"));

        String destinationClass = intent.getExtras().getString("org.velmevio.idiscipleapp.constants.dialogdestination");
        if (destinationClass != null)
        {
            try
            {
                _destination = new Intent(getApplicationContext(), Class.forName(destinationClass));
            }
            catch (ClassNotFoundException e)
            {
                Log.d("DialogActivity",
                        "onCreate: Could not read class to send from DialogActivity. Sending to Home screen.");
                e.printStackTrace();
                _destination = new Intent(getApplicationContext(), MainActivity.class);
            }
        }
        else
        {
            Log.d("DialogActivity", "onCreate: DialogActivity found null destination. Sending to Home screen.");
            _destination = new Intent(getApplicationContext(), MainActivity.class);
        }

        // getInt returns 0 for a missing key, so the key is checked first; otherwise 0 would be
        // forwarded as a real start page.
        if (intent.getExtras().containsKey("org.velmevio.idiscipleapp.constants.startpage"))
        {
            int startPage = intent.getExtras().getInt("org.velmevio.idiscipleapp.constants.startpage");
            _destination.putExtra("org.velmevio.idiscipleapp.constants.startpage", startPage);
        }

        // Together with onBackPressed, this leaves the OK button as the way to move on.
        this.setFinishOnTouchOutside(false);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public final void onBackPressed()
    {
        // Back is overridden without calling super, so the activity stays open and only a hint is
        // shown.
        Toast.makeText(getApplicationContext(), getText(R.string.dialog_use_ok_button), Toast.LENGTH_SHORT).show();
    }

    final void showToastMessage(final String message)
    {
       Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
    }
}
