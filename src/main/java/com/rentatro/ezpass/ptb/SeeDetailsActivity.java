package com.rentatro.ezpass.ptb;

import android.os.Bundle;
import android.widget.TextView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.Consts;

/**
 * This activity displays the details regarding the See Details screen.
 * It contains information related to the signing up and saving process.
 */
public class SeeDetailsActivity extends SignupBaseSessionActivity {

    /**
     * TextView to display the details content.
     */
    TextView textDetails;

    /**
     * Called when the activity is first created.
     * It sets the layout and initializes the views, including the toolbar and the text details.
     *
     * @param savedInstanceState Bundle that contains the activity's previously saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_details);

        textDetails = findViewById(R.id.text_details);

        // SaveEZPassActivity sets this flag to true. Without it the sign-up-and-save title is
        // shown.
        if (getIntent().getBooleanExtra(Consts.IS_CONVERT_TO_EZPASS, false)) {
            setupToolbar(getString(R.string.convert_to_e_zpass_amp_save));
        } else {
            setupToolbar(getString(R.string.sign_up_and_save_details));
        }

        // The body text is the same for both titles; only the toolbar changes.
        textDetails.setText(getResources().getString(R.string.see_details_content));

    }

}
