/*
 * Runs a phone-number login with an SMS code, plus an invite code when the server asks for one.
 * When the phone field reaches 11 characters, checkPhoneNumber asks the server about the number.
 * It stores the number in verifiedPhone and either enables the SMS button or reveals the invite
 * field and sets needInviteCode. When the invite field reaches 6 characters, checkInviteCode
 * stores verifiedInviteCode and also enables the SMS button. The SMS button sends a code to
 * verifiedPhone and starts a 60 s countdown, and a 6-character code enables the login button.
 * Login calls one of two endpoints, copies the returned user into PublicResource, rebuilds
 * ApiClient, opens the next screen and finishes.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.LoginOrReginBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.ThrottledClickListener;
import com.veltavel.chinlab_shortvideo.contribute.listener.WebLinkSpan;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityUtils;
import com.veltavel.chinlab_shortvideo.library.utils.InputTools;
import com.veltavel.chinlab_shortvideo.library.view.NoUnderLineSpan;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

/**
 * Serves as the click listener for the login button and both delete icons; the SMS button gets its
 * own throttled listener instead.
 */
public class IphoneSpeedyLoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_iphone)
    EditText etIphone;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_login)
    ImageView tvLogin;
    @BindView(R.id.et_yaoqing)
    EditText etYaoqing;
    @BindView(R.id.et_iphone_del)
    ImageView iv_iphone_del;
    @BindView(R.id.iv_yaoqing_del)
    ImageView iv_yaoqing_del;
    @BindView(R.id.tv_iphone_del_word)
    TextView tv_iphone_del_word;
    @BindView(R.id.tv_yaoqing_del_word)
    TextView tv_yaoqing_del_word;
    @BindView(R.id.fl_yaoqing)
    FrameLayout fl_yaoqing;
    /**
     * Read from the code field when login is tapped, then sent by whichever login method runs.
     */
    private String smsCode;
    /**
     * Set by each phone-check response. It picks the login endpoint and decides whether the SMS
     * and login buttons also require a 6-character invite code.
     */
    private boolean needInviteCode = false;
    /**
     * Empty until a phone-check response arrives, so the 11-length checks fail until then. Both
     * response branches copy the field's text at response time, not request time.
     */
    private String verifiedPhone = "";
    /**
     * Holds a code only after a successful invite check; failure and non-success responses reset
     * it to empty, so login with an invite code is refused.
     */
    private String verifiedInviteCode = "";

    /**
     * Counts down 60 s in 1 s steps while the SMS button, disabled by its click, waits. Cancelled
     * when the screen is destroyed.
     */
    CountDownTimer smsCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        //最后一个参数是一个回调间隔时间，单位为毫秒，每过一个单位时间在屏幕上就会回调onTick方法；
        @Override
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished参数是剩余的到数结束的时间，根据实际情况最后剩余时间大于0小于1的数直接归零
            tvSmsCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            //当时间到了之后，onFinish会被回调，在这里面实现逻辑就很容易了
            tvSmsCode.setEnabled(true);
            // Re-enabling here is the only way the button becomes usable again after a tap, since
            // the tap disables it for the full countdown.
            tvSmsCode.setText("重新获取");
            tvSmsCode.setTextColor(getResources().getColor(R.color.white));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
        setContentView(R.layout.activity_iphone_speedy_login);
        // Binding must come before setupViews, which reads every bound view field.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish don't update the views after the screen is
        // gone.
        smsCountDownTimer.cancel();
    }

    private void setupViews() {
        tvLogin.setOnClickListener(this);
        // The delete icons stay hidden until text is typed into their field.
        iv_iphone_del.setVisibility(View.GONE);
        iv_iphone_del.setOnClickListener(this);
        iv_yaoqing_del.setVisibility(View.GONE);
        iv_yaoqing_del.setOnClickListener(this);
        tvXieyi.setText(buildAgreementText());
        // Without a movement method, the clickable spans in the agreement text would not respond
        // to taps.
        tvXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        // Checks run in order: the invite code, only when needInviteCode is set, then the phone
        // number. Only when both pass does the request go out.
        tvSmsCode.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Example: needInviteCode is true and "12345" is typed, so a toast is shown and
                // nothing is sent.
                if (needInviteCode && etYaoqing.getText().toString().length() != 6) {
                    ToastUtils.show(IphoneSpeedyLoginActivity.this, "请输入正确的邀请码");
                    return;
                }
                // Both the current text and the stored verified number must be 11 long, so typing
                // a number before any check has answered is refused.
                if (etIphone.getText().toString().length() != 11 || verifiedPhone.length()!= 11) {
                    ToastUtils.show(IphoneSpeedyLoginActivity.this, "请输入正确的手机号");
                } else {
                    // Disabling the button before starting the timer blocks repeat taps for the
                    // whole 60 s.
                    tvSmsCode.setEnabled(false);
                    smsCountDownTimer.start();
                    //此处调用发送验证码接口
                    sendSmsCode();
                }
            }
        });

        // The SMS button starts disabled; only a successful phone check or invite check enables
        // it.
        tvSmsCode.setEnabled(false);
        // Login stays disabled until the code field holds exactly 6 characters.
        tvLogin.setClickable(false);
        tvLogin.setEnabled(false);
        // 200 dp is the layout without the invite field; checkPhoneNumber reduces it to 100 dp
        // when it shows that field.
        setLoginButtonTopMargin(200);



        // Opens the keyboard on the phone field through InputTools with InputStatus.Open.
        InputTools.setInputStatus(etIphone, InputTools.InputStatus.Open);
        etIphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the delete controls; only the delete click hides them
                // again.
                if (s.toString().length() > 0) {
                    iv_iphone_del.setVisibility(View.VISIBLE);
                    tv_iphone_del_word.setVisibility(View.VISIBLE);
                }

                // Fires only at exactly 11 characters, so each time the length returns to 11 a new
                // check request is sent.
                if (s.toString().length() == 11) {
                    checkPhoneNumber();
                }
            }
        });
        etYaoqing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    iv_yaoqing_del.setVisibility(View.VISIBLE);
                    tv_yaoqing_del_word.setVisibility(View.VISIBLE);
                }
                // The text is passed by value, so the later response stores the code that was
                // checked, even if the field has changed since.
                if (s.toString().length() == 6) {
                    checkInviteCode(s.toString());
                }
            }
        });
        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 6 characters enables login with the login_into_yes image; 5 or 7
                // characters disable it and show login_into_no.
                if (s.toString().length() == 6) {
                    tvLogin.setClickable(true);
                    tvLogin.setEnabled(true);
                    tvLogin.setBackgroundResource(R.mipmap.login_into_yes);
                } else {
                    tvLogin.setClickable(false);
                    tvLogin.setEnabled(false);
                    tvLogin.setBackgroundResource(R.mipmap.login_into_no);
                }

            }
        });
        // A tap on the background hides the keyboard from whichever of the three fields has it.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InputTools.isKeyboardActive(etIphone)) {
                    InputTools.hideKeyboard(etIphone);
                }
                if (InputTools.isKeyboardActive(etSmsCode)) {
                    InputTools.hideKeyboard(etSmsCode);
                }
                if (InputTools.isKeyboardActive(etYaoqing)) {
                    InputTools.hideKeyboard(etYaoqing);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only tvLogin and the two delete icons are
        // registered to this listener in setupViews.
        switch (v.getId()) {
            case R.id.tv_login:
                // Captured before validation so the login methods read the same value that was
                // checked here.
                smsCode = etSmsCode.getText().toString();
                if (etIphone != null) {
                    // Uses the same double length check as the SMS button, so the stored number
                    // must come from a phone check that has answered.
                    if (etIphone.getText().toString().length() != 11 || verifiedPhone.length()!= 11) {
                        ToastUtils.show(IphoneSpeedyLoginActivity.this, "请输入正确的手机号");
                        return;
                    }
                }
                // The code must be exactly 6 characters, the same length that enables the login
                // button.
                if (smsCode.isEmpty() || smsCode.length() != 6) {
                    ToastUtils.show(IphoneSpeedyLoginActivity.this, "请输入正确的验证码");
                    return;
                }
                if (needInviteCode) {
                    //发起带邀请码的登录
                    if (etYaoqing != null) {
                        // Requires both the typed text and the server-confirmed invite code to be
                        // 6 characters long.
                        if (etYaoqing.getText().toString().length() != 6 || verifiedInviteCode.length()!= 6) {
                            ToastUtils.show(IphoneSpeedyLoginActivity.this, "请输入正确的邀请码");
                            return;
                        }
                    }
                    // The invite endpoint also sends verifiedInviteCode; both paths send
                    // verifiedPhone and smsCode.
                    loginWithInviteCode();

                } else {
                    loginBySmsCode();
                }

                break;
            case R.id.tv_sms_code:
                smsCountDownTimer.start();//开启倒计时
                break;
            case R.id.et_iphone_del:
                // Clearing the field triggers afterTextChanged with length 0, which neither shows
                // the delete controls nor starts a check.
                etIphone.setText("");
                iv_iphone_del.setVisibility(View.GONE);
                tv_iphone_del_word.setVisibility(View.GONE);
                break;
            case R.id.iv_yaoqing_del:
                etYaoqing.setText("");
                iv_yaoqing_del.setVisibility(View.GONE);
                tv_yaoqing_del_word.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * Sends the stored phone number, the SMS code and the confirmed invite code. On failure it
     * shows the server's message only when a result body came back; otherwise nothing is shown.
     */
    private void loginWithInviteCode() {
        ApiClient.getInstance(this).subscribeWithLifecycle(this,
                ApiClient.apiService.verifyPhoneCodeWithInvite(verifiedPhone, smsCode, verifiedInviteCode), new BaseObserver<LoginOrReginBean>(this) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, @Nullable BaseResult<LoginOrReginBean> usableBean) {
                        if (usableBean != null) {
                            ToastUtils.show(IphoneSpeedyLoginActivity.this, usableBean.getMessage());
                        }
                    }

                    @Override
                    protected void onResult(BaseResult<LoginOrReginBean> loginOrReginBaseResult) {

                        // A non-success state shows nothing and leaves the user on this screen.
                        if (loginOrReginBaseResult.getState() == Config.SUCCESS_CODE) {
                            LoginOrReginBean bean = loginOrReginBaseResult.getData();

                            saveUserInfo(bean);
                            // Runs only after saveUserInfo has stored the new token and session
                            // key.
                            ApiClient.getInstance(IphoneSpeedyLoginActivity.this).rebuild();
                            //登录成功：调到首页并结束登陆页面
                            if (loginOrReginBaseResult.getData().getIs_question() == 0) {
                                // An is_question value of 0 opens BeforeTestActivity; any other
                                // value opens HomeActivity.
                                ActivityUtils.startActivity(IphoneSpeedyLoginActivity.this, BeforeTestActivity.class);
                            } else {
                                ActivityUtils.startActivity(IphoneSpeedyLoginActivity.this, HomeActivity.class);
                            }

                            if (InputTools.isKeyboardActive(etSmsCode)) {
                                InputTools.hideKeyboard(etSmsCode);
                            }
                            // Finishing removes the login screen, so Back does not return to it.
                            finish();
                        }

                    }
                });
    }

    /**
     * Same flow as loginWithInviteCode without an invite code. It also clears
     * BaseApplication.videoLocations before rebuilding ApiClient.
     */
    private void loginBySmsCode() {
        ApiClient.getInstance(this).subscribeWithLifecycle(this,
                ApiClient.apiService.verifyPhoneCode(verifiedPhone, smsCode), new BaseObserver<LoginOrReginBean>(this) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, @Nullable BaseResult<LoginOrReginBean> usableBean) {
                        if (usableBean != null) {
                            ToastUtils.show(IphoneSpeedyLoginActivity.this, usableBean.getMessage());
                        }
                    }

                    @Override
                    protected void onResult(BaseResult<LoginOrReginBean> loginOrReginBaseResult) {

                        if (loginOrReginBaseResult.getState() == Config.SUCCESS_CODE) {
                            LoginOrReginBean bean = loginOrReginBaseResult.getData();

                            saveUserInfo(bean);
                            BaseApplication.videoLocations.clear();
                            ApiClient.getInstance(IphoneSpeedyLoginActivity.this).rebuild();
                            //登录成功：调到首页并结束登陆页面
                            if (loginOrReginBaseResult.getData().getIs_question() == 0) {
                                ActivityUtils.startActivity(IphoneSpeedyLoginActivity.this, BeforeTestActivity.class);
                            } else {
                                ActivityUtils.startActivity(IphoneSpeedyLoginActivity.this, HomeActivity.class);
                            }

                            if (InputTools.isKeyboardActive(etSmsCode)) {
                                InputTools.hideKeyboard(etSmsCode);
                            }
                            finish();
                        }

                    }
                });
    }

    /**
     * Copies the login result into the PublicResource singleton. The nullable profile strings
     * become "" when null; the user id, session key, token and is_question are stored as they
     * arrive.
     */
    private void saveUserInfo(LoginOrReginBean bean) {
        PublicResource.getInstance().setUserId(bean.getUser_id());
        PublicResource.getInstance().setSessionKey(bean.getSession_key());
        PublicResource.getInstance().setToken(bean.getAccess_token());
        PublicResource.getInstance().setUserNickName(bean.getUser_nikename() == null ? "" : bean.getUser_nikename());
        PublicResource.getInstance().setUserName(bean.getUser_name() == null ? "" : bean.getUser_name());
        PublicResource.getInstance().setUserRealName(bean.getUser_realname() == null ? "" : bean.getUser_realname());
        PublicResource.getInstance().setUserSign(bean.getUser_autograph() == null ? "" : bean.getUser_autograph());
        PublicResource.getInstance().setUserAgent(bean.getUser_agent() == null ? "" : bean.getUser_agent());
        PublicResource.getInstance().setUserAge(bean.getUser_age() == null ? "" : bean.getUser_age());
        PublicResource.getInstance().setUserSchool(bean.getUser_school() == null ? "" : bean.getUser_school());
        PublicResource.getInstance().setUserLocation(bean.getUser_location() == null ? "" : bean.getUser_location());
        PublicResource.getInstance().setUserImage(bean.getUser_image() == null ? "" : bean.getUser_image());
        PublicResource.getInstance().setUserIsQuestion(bean.getIs_question());
    }


    /**
     * Called each time the invite field reaches 6 characters; the result only affects
     * verifiedInviteCode and the SMS button.
     */
    private void checkInviteCode(String inviteCode) {
        ApiClient.getInstance(this).subscribeWithLifecycle(this,
                ApiClient.apiService.checkInviteCode(inviteCode), new BaseObserver(this) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, @Nullable BaseResult baseResult) {
                        // Clearing on failure means an earlier successful code cannot satisfy
                        // login after a later check fails.
                        verifiedInviteCode = "";
                        if (baseResult != null) {
                            ToastUtils.show(IphoneSpeedyLoginActivity.this, baseResult.getMessage());
                        }
                    }

                    @Override
                    protected void onResult(BaseResult baseResults) {

                        if (baseResults.getState() == Config.SUCCESS_CODE) {
                            // Stores the code that was checked, not the field's text at response time.
                            verifiedInviteCode = inviteCode;
                            // Enables sending even if no phone check has succeeded; the SMS click
                            // still checks the phone before sending.
                            tvSmsCode.setEnabled(true);
                            tvSmsCode.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            verifiedInviteCode = "";
                        }

                    }
                });
    }

    /**
     * Sends the field's text at request time; the response handler reads the field again to fill
     * verifiedPhone.
     */
    private void checkPhoneNumber() {
        ApiClient.getInstance(this).subscribeWithLifecycle(this,
                ApiClient.apiService.verifyRegister(etIphone.getText().toString()), new BaseObserver<LoginOrReginBean>(this) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, @Nullable BaseResult<LoginOrReginBean> usableBean) {
                        // A failure only shows a generic message and leaves needInviteCode,
                        // verifiedPhone and the buttons unchanged.
                        ToastUtils.show(IphoneSpeedyLoginActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    protected void onResult(BaseResult<LoginOrReginBean> baseResults) {

                        // A success state hides the invite field and clears needInviteCode. Any
                        // other state shows the field and requires an invite code.
                        if (baseResults.getState() == Config.SUCCESS_CODE) {
                            //检查正确，修改发送按钮状态
                            tvSmsCode.setEnabled(true);
                            tvSmsCode.setTextColor(getResources().getColor(R.color.white));
                            verifiedPhone = etIphone.getText().toString();
                            // Hiding the field does not restore the 200 dp login margin set in
                            // setupViews.
                            fl_yaoqing.setVisibility(View.GONE);
                            needInviteCode = false;
                        } else {
                            //否则，显示邀请码编辑框
                            fl_yaoqing.setVisibility(View.VISIBLE);
                            needInviteCode = true;
                            InputTools.setInputStatus(etYaoqing, InputTools.InputStatus.Open);
                            // Moves the login button up to make room for the invite field, which
                            // is now visible.
                            setLoginButtonTopMargin(100);
                            // The number is stored here too, so the length checks pass once an
                            // invite code is confirmed.
                            verifiedPhone = etIphone.getText().toString();
                            ToastUtils.show(IphoneSpeedyLoginActivity.this, "你还不是我们的邀请用户，请填写邀请码");
                        }

                    }
                });
    }


    /**
     * Sends the code to verifiedPhone, the number that the login step sends with it. The caller has
     * already required it and the field's text to be 11 long.
     */
    private void sendSmsCode() {
        ApiClient.getInstance(this).subscribeWithLifecycle(this,
                ApiClient.apiService.requestSmsCode(verifiedPhone), new BaseObserver(this) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, @Nullable BaseResult baseResult) {
                        ToastUtils.show(IphoneSpeedyLoginActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    protected void onResult(BaseResult baseResults) {

                        // A non-success response shows nothing, and the button stays disabled
                        // until the countdown ends.
                        if (baseResults.getState() == Config.SUCCESS_CODE) {
                            //发送成功，提示用户查收
                            ToastUtils.show(IphoneSpeedyLoginActivity.this, "已发送验证码至：" + verifiedPhone + "，请注意查收");
                        }

                    }
                });
    }

    /**
     * Puts link and no-underline spans on the fixed character ranges 10–16 and 17–23 of the
     * layout's agreement text. That text must be at least 23 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableString buildAgreementText() {
        SpannableString agreementText = new SpannableString(tvXieyi.getText().toString());
        WebLinkSpan serviceAgreementLink = new WebLinkSpan(1, this);
        // The same range gets a WebLinkSpan for the tap and a NoUnderLineSpan for the look.
        agreementText.setSpan(serviceAgreementLink, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new NoUnderLineSpan(this), 10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        WebLinkSpan privacyPolicyLink = new WebLinkSpan(2, this);
        agreementText.setSpan(privacyPolicyLink, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new NoUnderLineSpan(this), 17, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return agreementText;
    }
    /**
     * 设置登录按钮的上边距
     * @param dp 上边距
     */
    private void setLoginButtonTopMargin(int dp) {
        // The cast requires tvLogin's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)tvLogin.getLayoutParams();
        // topMargin is measured in pixels, so the dp value is scaled by the screen density.
        params.topMargin=(int) (dp * getResources().getDisplayMetrics().density);
        // Example: 200 dp at density 3.0 gives a 600 px top margin. Setting the params again makes
        // the view lay out with the new margin.
        tvLogin.setLayoutParams(params);
    }
}
