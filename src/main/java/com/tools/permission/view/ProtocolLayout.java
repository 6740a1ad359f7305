/*
 * A consent screen built as a LinearLayout: it inflates its own children, then links a checkbox,
 * an "agree to" label, underlined protocol text, a spacer and a start button. The checkbox's
 * checked state is the one thing that enables or disables the start button. Tapping the label
 * flips the checkbox. Clicking start notifies the optional listener and saves a boolean
 * preference, which isProtocolAgreed reads back. The public setters and getters let the host
 * restyle the child views.
 */
package com.tools.permission.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.permission.ResourceIds;
import com.tools.permission.util.DimensionUtil;

/**
 * Protocol Page.
 * */
public class ProtocolLayout extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * All five view fields are null until bindViews runs, so the setters below depend on a
     * constructor having finished.
     */
    private Button startButton;
    private CheckBox checkBox;
    private TextView protocolText, agreeToView;
    private View spaceView;

    public ProtocolLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public ProtocolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ProtocolLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        // Passing this as the root attaches the inflated children to this layout, so findViewById
        // in bindViews can find them.
        inflate(getContext(), ResourceIds.LayoutRes.bs_protocol_layout, this);
        bindViews();
    }

    private void bindViews() {
        startButton = findViewById(ResourceIds.IdRes.bs_protocol_start);
        checkBox = findViewById(ResourceIds.IdRes.bs_protocol_checkbox);
        protocolText = findViewById(ResourceIds.IdRes.bs_protocol_text);
        agreeToView = findViewById(ResourceIds.IdRes.bs_agree_to);
        spaceView = findViewById(ResourceIds.IdRes.bs_space);

        // The checkbox is set to checked before its listener is attached at the next step, so no
        // callback fires here; updateStartEnabled at the end syncs the button by hand.
        checkBox.setChecked(true);
        protocolText.getPaint().setUnderlineText(true);
        protocolText.getPaint().setAntiAlias(true);

        checkBox.setOnCheckedChangeListener(this);
        startButton.setOnClickListener(this);
        agreeToView.setOnClickListener(this);
        protocolText.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The button is two thirds of the screen width and 48dp tall; for example, a 1080px-wide
        // screen gives 720px.
        LayoutParams lp = new LayoutParams(dm.widthPixels * 2 / 3,
                DimensionUtil.dpToPx(getContext(), 48f));
        startButton.setLayoutParams(lp);

        //放置一个空白
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // The spacer starts at zero height and stays that way until setHeightSpace gives it a
        // height.
        spaceView.setLayoutParams(lp);

        updateStartEnabled();
    }

    private void updateStartEnabled() {
        startButton.setEnabled(checkBox.isChecked());
    }

    public boolean isProtocolAgreed() {
        // Reads the same preference key that a click on the start button writes.
        return DimensionUtil.getBoolean(getContext(), "pref_agree_protocol");
    }

    /** You can set color and drawable background.
     * */
    public TextView getAgreeTo() {
        return agreeToView;
    }

    /** You can set button drawable.*/
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /** You can set text color.*/
    public TextView getProtocol() {
        return protocolText;
    }

    /** You can change start button Background with starter style.
     * */
    public Button getStartButton() {
        return startButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Only the checkbox registers this listener, so the check matches only for it.
        if (id == ResourceIds.IdRes.bs_protocol_checkbox) {
            updateStartEnabled();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Flipping the checkbox fires onCheckedChanged, and that call enables or disables the
        // start button, so this branch needs no direct update.
        if (id == ResourceIds.IdRes.bs_agree_to) {
            //反转checkbox状态，会自动触发 onCheckedChanged
            checkBox.setChecked(!checkBox.isChecked());
        } else if (id == ResourceIds.IdRes.bs_protocol_text) {
            if (protocolListener != null) {
                protocolListener.onProtocolTextClick();
            }
        } else if (id == ResourceIds.IdRes.bs_protocol_start) {
            // The preference is saved after the listener returns, and it is saved even when no
            // listener is set.
            if (protocolListener != null) {
                protocolListener.onStartClick();
            }
            //已经点击了启动，表示用户同意了协议
            DimensionUtil.putBoolean(getContext(), "pref_agree_protocol", true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the view is declared in XML, this runs after the constructor has already bound the
        // views, so the lookups run again, the checkbox goes back to checked, and the button is
        // sized again.
        bindViews();
    }

    public void setAgreeToBackground(int resid) {
        agreeToView.setBackgroundResource(resid);
    }

    public void setAgreeToBackground(Drawable drawable) {
        agreeToView.setBackground(drawable);
    }

    public void setAgreeToColor(int color) {
        agreeToView.setTextColor(color);
    }

    public void setCheckBoxButton(int resid) {
        checkBox.setButtonDrawable(resid);
    }

    public void setCheckBoxButton(Drawable drawable) {
        checkBox.setButtonDrawable(drawable);
    }

    /**
     * The parameters are LinearLayout.LayoutParams, because this class extends LinearLayout.
     */
    public void setCheckBoxLayout(LayoutParams lp) {
        checkBox.setLayoutParams(lp);
    }

    public void setHeightSpace(int height) {
        // Replaces the zero-height spacer with one of the given pixel height at full width.
        spaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * This listener is optional; without it, a click on the protocol text does nothing, and a
     * click on start only saves the preference.
     */
    private OnProtocolListener protocolListener;
    public void setOnProtocolListener(OnProtocolListener listener) {
        this.protocolListener = listener;
    }

    public void setProtocolTextColor(int color) {
        protocolText.setTextColor(color);
    }

    public void setStartBackground(int resid) {
        startButton.setBackgroundResource(resid);
    }

    public void setStartBackground(Drawable drawable) {
        startButton.setBackground(drawable);
    }

    public void setStartButtonLayout(final LayoutParams lp) {
        startButton.setLayoutParams(lp);
    }

    public void setStartButtonText(int resid) {
        startButton.setText(resid);
    }

    public void setStartButtonText(CharSequence text) {
        startButton.setText(text);
    }

    public void setStartButtonTextColor(int color) {
        startButton.setTextColor(color);
    }

    public void setStartButtonTextSize(float dimension) {
        // A single-argument setTextSize on a TextView treats the value as scaled pixels (sp).
        startButton.setTextSize(dimension);
    }

    public void setStartButtonTextSize(int unit, float size) {
        startButton.setTextSize(unit, size);
    }

    /**
     * Callbacks for the two clicks the host handles: the protocol text and the start button.
     */
    public interface OnProtocolListener {
        void onProtocolTextClick();

        void onStartClick();
    }
}
