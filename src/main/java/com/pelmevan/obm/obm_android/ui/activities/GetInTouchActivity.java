/*
 * Lets the user pick a feedback category, write a message and send both as a Feedback, through
 * GetInTouchActivityPresenter, with the stored auth token. onCreate inflates the form into the
 * content_panel frame and binds its views with ButterKnife before init builds the category
 * adapter. Every category change or text edit runs validateForm. It enables the message field only
 * while a real category is chosen, and sets the Send button from the message checks. After
 * sendMessage, the presenter reports back through the interface methods for loading, errors and
 * success.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Feedback;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IGetInTouchActivityView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.GetInTouchActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ObmMessageDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.Helpers;

public class GetInTouchActivity extends MvpActivity<GetInTouchActivityPresenter> implements IGetInTouchActivityView  {

    private static final String TAG = GetInTouchActivity.class.getName();
    /**
     * Both are filled in by init and read from the default SharedPreferences.
     */
    SharedPreferences settings;
    String authToken;

    /**
     * Each field is assigned by GetInTouchActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and is set to null again on unbind.
     */
    @BindView(R.id.git_container) LinearLayout gitContainer;
    @BindView(R.id.spinner_git_category) Spinner dropdown;
    @BindView(R.id.et_git_message) EditText git_message;
    @BindView(R.id.button_send) Button btnSend;

    @BindView(R.id.text_error) TextView textError;

    /**
     * Focus moving to the container, away from the message field, closes the soft keyboard.
     */
    @OnFocusChange(R.id.git_container) void onContainerFocus(boolean hasFocus) {
        if (hasFocus) {
            Helpers.hideSoftKeyboard(this);
        }
    }

    /**
     * This holds the application context, set at the start of onCreate. init and the adapter use
     * it for preferences, fonts, colors and drawables, so it must be set before init runs.
     */
    Context context;
    @Override
    protected GetInTouchActivityPresenter createPresenter() {
        return new GetInTouchActivityPresenter(this);
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The form is inflated with no parent and bound against that view, not the window. It only
        // becomes visible once it is added to content_panel below.
        View v = inflater.inflate(R.layout.activity_get_in_touch, null, false);
        // Binding must come before init, because init uses the bound dropdown.
        ButterKnife.bind(this,v);
        FrameLayout parent = (FrameLayout) findViewById(R.id.content_panel);
        parent.addView(v);
        init();
    }

    private void init() {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        // If no token is stored, an empty string is used and passed unchanged to the presenter in
        // sendMessage.
        authToken = settings.getString("auth_token", "");
        // Entry 0 of git_categories is a hint, not a real category. The overrides below style it
        // differently and make it unselectable.
        ArrayAdapter<String> gitAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, getResources().getStringArray(R.array.git_categories)) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/obm_regular.otf"));
                // In the open list, the hint row is shown in the inactive color and every other
                // row in black.
                if(position == 0){
                    mTextView.setTextColor(context.getResources().getColor(R.color.inactive));
                } else {
                    mTextView.setTextColor(context.getResources().getColor(R.color.black));
                }
                return mView;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Unlike getDropDownView, which casts the row itself, this looks up item_git
                // inside the row.
                TextView itemView = (TextView) view.findViewById(R.id.item_git);
                itemView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/obm_regular.otf"));
                // The color is chosen by text, not position. The closed spinner uses the completed
                // color whenever it shows the same string as entry 0, for example on first display
                // before a choice is made.
                if(itemView.getText().equals((getResources().getStringArray(R.array.git_categories))[0])){
                    itemView.setTextColor(context.getResources().getColor(R.color.completed));
                } else {
                    itemView.setTextColor(context.getResources().getColor(R.color.black));
                }

                return view;
            }

            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
                    return true;
                }
        }
        };

        // The spinner starts on the hint entry, which getCategory reports as an empty string.
        dropdown.setSelection(0);
        dropdown.setAdapter(gitAdapter);


    }

    @OnClick(R.id.button_send)
    protected void onSendButtonClicked(View view) {
        // The message is sent first and then the keyboard is closed, using the clicked button's
        // window token.
        sendMessage();
        hideKeyBoard(view);
    }

    @OnItemSelected(R.id.spinner_git_category)
    protected void onCategorySelectionChanged(AppCompatSpinner spinner) {
        validateForm();
    }

    @OnTextChanged(R.id.et_git_message)
    protected void onMessageTextChanged(CharSequence text) {
        validateForm();
    }

    @OnTextChanged(R.id.et_git_message)
    protected void onMessageTextChangedAt(int start) {
        validateForm();
    }

    @OnEditorAction(R.id.et_git_message)
    protected boolean onMessageEditorAction(TextView v, int actionId, KeyEvent event) {
        if (isEnterKeyPressed(actionId) && btnSend.isEnabled()) {
            sendMessage();
            hideKeyBoard(git_message);
            return true;
        }
        return false;
    }

    private Boolean isEnterKeyPressed(int actionId) {
        // IME_NULL is the action id reported when the hardware Enter key is pressed, so both soft
        // Done and physical Enter count.
        return actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL;
    }

    private void validateForm(){
        // An empty category means the hint is selected. In that case the message field and Send
        // are both turned off first.
        if (getCategory().length() > 0) {
            enableTextField(true);
        } else {
            enableTextField(false);
            enableSendButton(false);
        }

        // Either bracket marks the message invalid. For example, "hi <b>" shows the error text,
        // gives the field a red border and disables Send. "hello" clears the error, and Send then
        // depends on Helpers.isMessageValid.
        if(!Helpers.isMessageHasInvalidChar(getMessage(), "<") && !Helpers.isMessageHasInvalidChar(getMessage(), ">")){
            textError.setVisibility(View.GONE);
            git_message.setBackground(context.getResources().getDrawable(R.drawable.border));
            if (Helpers.isMessageValid(getMessage())){
                enableSendButton(true);
            } else {
                enableSendButton(false);
            }
        } else {
            textError.setVisibility(View.VISIBLE);
            git_message.setBackground(context.getResources().getDrawable(R.drawable.border_red));
            enableSendButton(false);
        }
    }

    public void sendMessage() {
        // The loading view is shown and Send disabled before the request, so the same message
        // cannot be submitted again while the request is pending. Send stays disabled until
        // validateForm runs again on the next edit or category change.
        LoadingView.showLoading(this);
        enableSendButton(false);
        Feedback feedback = new Feedback();
        feedback.setCategory(getCategory());
        feedback.setDescription(getMessage());
        presenter.sendMessage(authToken, feedback);
    }

    @Override
    public String getMessage() {
        // If the field has no text, this returns an empty string, so the validation helpers always
        // get a non-null value.
        return git_message.getText() == null ? "" : git_message.getText().toString();
    }

    @Override
    public String getCategory() {

        // The hint position maps to an empty string, which validateForm treats as no category
        // chosen.
        if(dropdown.getSelectedItemPosition() == 0) {
            return "";
        }

        return dropdown.getSelectedItem().toString();
    }

    @Override
    public void displayErrorDialog(ApiError error) {
        // The presenter calls this to show an API failure in a dialog.
        ObmErrorDialog.getInstance(this).show(error);
    }

    private void hideKeyBoard(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for whichever window holds the given view, and the flags are set
        // to 0.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void enableSendButton(boolean enable) {
        // Enabling also changes the colors, so the button looks active or inactive to match its
        // state.
        if(enable) {
            btnSend.setBackgroundColor(getResources().getColor(R.color.active));
            btnSend.setTextColor(getResources().getColor(R.color.black));
            btnSend.setEnabled(true);
        } else {
            btnSend.setBackgroundColor(getResources().getColor(R.color.btn_inactive));
            btnSend.setTextColor(getResources().getColor(R.color.btn_inactive_text));
            btnSend.setEnabled(false);
        }
    }

    @Override
    public void showConfirmMessageSent() {
        // The presenter calls this to show a success dialog with fixed header and message strings.
        ObmMessageDialog.getInstance(this).show(R.string.git_success_header,
                R.string.git_success_message);
    }

    @Override
    public void enableTextField(boolean enable) {
        if(enable) {
            git_message.setEnabled(true);
        } else {
            git_message.setEnabled(false);
        }
    }

    @Override
    public void onStartRequest() {
        // This is called by the presenter. sendMessage also shows the loading view itself before
        // calling the presenter.
        LoadingView.showLoading(this);
    }

    @Override
    public void onFinishRequest() {
        LoadingView.hideLoading();
    }

}
