/*
 * Shows and edits the signed-in user's profile by reading the fields held in the PublicResource
 * singleton, filling each row with its value or a click_edit placeholder, and turning the number
 * of filled fields into a completion bar. Profile data comes from getUserInfo in onCreate and is
 * shown again on every resume. Avatar, gender, birthday and area are edited in place: each change
 * is sent to the ApiClient service, and the stored value changes only in that request's onResult,
 * which then calls refreshProfileView. Area choices are parsed from province.json on a worker
 * thread, which signals a main-thread handler when it finishes; the area row stays inert until
 * then. A new avatar passes through runtime permission checks, ImagePicker and an OSS upload
 * before the server is given the new object key.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.JsonBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.LoginOrReginBean;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.network.OssUploader;
import com.veltavel.chinlab_shortvideo.library.utils.DateUtils;
import com.veltavel.chinlab_shortvideo.library.utils.ImagePicker;
import com.veltavel.chinlab_shortvideo.library.utils.JsonFileReader;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_specialty)
    TextView tvSpecialty;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    /**
     * Backs the bottom selector dialog and is shared by the avatar and gender rows, so each click
     * clears it before adding its own two entries.
     */
    private List<String> dialogOptions = new ArrayList<>();

    /**
     * Set after the first start, so a repeated MSG_LOAD_ADDRESS cannot start a second parse.
     */
    private Thread loadThread = null;

    private static final int MSG_LOAD_ADDRESS = 1;
    private static final int MSG_ADDRESS_LOADED = 2;
    private static final int MSG_PARSE_ERROR = 3;
    /**
     * Set on the main thread when MSG_ADDRESS_LOADED arrives; the area row ignores clicks while it
     * is false, so the picker never opens on lists that are still being filled.
     */
    private boolean isLoaded = false;
    /**
     * Three parallel lists for the area picker: provinces[i] goes with cities[i] (its city names)
     * and districts[i][c] (the district names of city c), so a picked index triple (i, c, d) reads
     * one entry from each list.
     */
    private ArrayList<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_ADDRESS:
                    if (loadThread == null) {//如果已创建就不再重新创建子线程了
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadAddressData();
                            }
                        });
                        loadThread.start();
                    }
                    break;

                case MSG_ADDRESS_LOADED:
                    isLoaded = true;

                    break;
                // Any other code, MSG_PARSE_ERROR included, ends up here and changes nothing.
                default:
                    break;
            }
        }
    };

    private ImagePicker avatarPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);

        // The address parse starts first, so the worker runs while the rest of setup and the
        // user-info request go ahead.
        mHandler.sendEmptyMessage(MSG_LOAD_ADDRESS);

        setTopTitleBar(R.string.personal_info);
        initViews();
        loadUserInfo();
        initAvatarPicker();

        // A provisional 95% is shown until refreshProfileView, reached through onResume after
        // onCreate, computes the real figure.
        updateProgress(tvProgress, 95);
    }

    /**
     * Builds the picker whose callback runs after a photo is taken or chosen: it previews the file
     * locally, uploads it to OSS, and after the upload succeeds gives the server the new object
     * key. This runs in onCreate, before any click can reach takeAvatarPhoto or
     * pickAvatarFromAlbum, which use avatarPicker.
     */
    private void initAvatarPicker() {
        avatarPicker = new ImagePicker(PersonalInfoActivity.this, new ImagePicker.Callback() {
            @Override
            public void onPicked(File file, Uri cameraUri) {

                // The local preview appears at once, before the upload ends; the server URL
                // replaces it after updateAvatar succeeds.
                GlideLoader.loadCircleImage(getApplicationContext(), ivAvatar, file.getAbsolutePath());

                // The object key is avatar/ followed by the last four characters of the user id,
                // the current time in milliseconds, and .png. For example, id u123456789 at time
                // 1234 gives avatar/67891234.png, so repeated uploads by one user get distinct
                // keys.
                OssUploader.uploadObject(PersonalInfoActivity.this, file.getAbsolutePath(), "avatar/" + PublicResource.getInstance().getUserId().substring(PublicResource.getInstance().getUserId().length()-4, PublicResource.getInstance().getUserId().length()) + System.currentTimeMillis() + ".png",
                        new OSSCompletedCallback() {
                            @Override
                            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                                uploadFailure((PutObjectRequest) request, clientException, serviceException);
                            }

                            @Override
                            public void onSuccess(OSSRequest request, OSSResult result) {
                                uploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
                            }

                            private void uploadSuccess(PutObjectRequest request, PutObjectResult result) {

                                // The upload alone does not change the profile; the server learns
                                // the new avatar only through updateAvatar with the uploaded
                                // object key.
                                ApiClient.getInstance(PersonalInfoActivity.this).subscribeWithLifecycle(PersonalInfoActivity.this, ApiClient.apiService.updateAvatar(PublicResource.getInstance().getUserId(), request.getObjectKey()), new BaseObserver(PersonalInfoActivity.this) {
                                    @Override
                                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                                        LogUtils.e("onFailure:user_UpdateUserInfo");
                                    }

                                    @Override
                                    protected void onResult(BaseResult result) {
                                        // The key is stored, not a URL; whoever reads it prepends
                                        // Config.DOWNLOAD_BASE_URL, as the next load does.
                                        PublicResource.getInstance().setUserImage(request.getObjectKey());

                                        // The request can finish after the user has left the
                                        // screen, so the load is skipped once the activity is
                                        // finishing or destroyed.
                                        if (!isFinishing() && !isDestroyed()) {
                                            GlideLoader.loadCircleImage(PersonalInfoActivity.this, ivAvatar, Config.DOWNLOAD_BASE_URL + PublicResource.getInstance().getUserImage());
                                        }

                                        // Tells other subscribers that the avatar changed, using
                                        // MINE_REFRESH_AVATAR with an empty payload.
                                        EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_AVATAR, ""));

                                        // Counts the fields again so the newly set avatar adds to
                                        // the completion figure.
                                        refreshProfileView();
                                    }
                                });

                            }

                            private void uploadFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                // A client error (network, local file) comes without a service exception.
                                LogUtils.e("onFailure:" + (serviceException != null ? serviceException.getMessage() : clientException.getMessage()));
                            }

                        },
                        new OSSProgressCallback() {
                            @Override
                            public void onProgress(Object request, long currentSize, long totalSize) {
                                uploadProgress((PutObjectRequest) request, currentSize, totalSize);
                            }

                            private void uploadProgress(PutObjectRequest request, long current, long total) {
                                LogUtils.e("onProgress:" + current / total);
                            }
                        });
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // PublicResource is read again each time the screen returns to the foreground, so the rows
        // show whatever it holds after the user comes back from a screen started here.
        refreshProfileView();
    }

    /**
     * Moves the percentage label along with the bar by setting its left margin to the same
     * fraction of the screen width, capped so 100 px stay free at the right edge. With width 1080
     * at 95%, 1080*0.95 = 1026 is above 1080-100 = 980, so the margin is 980; at 50% it is 540.
     */
    private void updateProgress(TextView textView, int percent) {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int maxLeft = width - 100;
        int progress = (int) (width * (percent / 100f));

        if (progress > maxLeft) {
            progress = maxLeft;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(progress, 0, 0, 0);
        textView.setLayoutParams(params);

        pb.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    /**
     * The number of filled profile fields, counted again from zero on each refreshProfileView
     * call.
     */
    private int count = 0;

    /**
     * Renders nine fields from PublicResource: a filled value is shown and counted, and an empty
     * one shows click_edit. The avatar is counted but has no placeholder, so the image view keeps
     * whatever it already showed.
     */
    private void refreshProfileView() {
        count = 0;

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserNickName())) {
            tvNickName.setText(PublicResource.getInstance().getUserNickName());
            count++;
        } else {
            tvNickName.setText(R.string.click_edit);
        }

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserRealName())) {
            tvName.setText(PublicResource.getInstance().getUserRealName());
            count++;
        } else {
            tvName.setText(R.string.click_edit);
        }

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserSign())) {
            tvSign.setText(PublicResource.getInstance().getUserSign());
            count++;
        } else {
            tvSign.setText(R.string.click_edit);
        }

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserLocation())) {
            count++;
            tvArea.setText(PublicResource.getInstance().getUserLocation());
        } else {
            tvArea.setText(R.string.click_edit);
        }

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserSchool())) {
            tvSchool.setText(PublicResource.getInstance().getUserSchool());
            count++;
        } else {
            tvSchool.setText(R.string.click_edit);
        }

        // Gender is stored as a code: empty or 0 means unset, 1 shows 男 and any other value shows
        // 女. The gender dialog writes 1 or 2.
        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserAgent()) && !PublicResource.getInstance().getUserAgent().equals("0")) {
            count++;
            tvGender.setText((PublicResource.getInstance().getUserAgent().equals("1") ? "男" : "女"));
        } else {
            tvGender.setText(R.string.click_edit);
        }

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserPeciality())) {
            count++;
            tvSpecialty.setText(PublicResource.getInstance().getUserPeciality());
        } else {
            tvSpecialty.setText(R.string.click_edit);
        }

        // The birthday is a Unix time in seconds kept as a string, with -1 or empty meaning unset.
        // Appending 000 turns it into milliseconds for formatTimestamp, so 86400 becomes 86400000.
        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserAge()) && !PublicResource.getInstance().getUserAge().equals("-1")) {
            count++;
            tvBirthday.setText(DateUtils.formatTimestamp(PublicResource.getInstance().getUserAge() + "000", DateUtils.FORMAT_DATE));
        } else {
            tvBirthday.setText(R.string.click_edit);
        }

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserImage())) {
            count++;

            if (!isFinishing() && !isDestroyed()) {
                GlideLoader.loadCircleImage(this, ivAvatar, Config.DOWNLOAD_BASE_URL + PublicResource.getInstance().getUserImage());
            }
        }

        // Integer division over the nine fields: 5 filled gives 500/9 = 55, and all nine give 100.
        int percent = count * 100 / 9;
        updateProgress(tvProgress, percent);
    }

    /**
     * Fetches the profile from the server. With no user id nothing is requested, and the screen
     * shows what PublicResource already holds.
     */
    private void loadUserInfo() {
        String uId = PublicResource.getInstance().getUserId();
        if (uId == null || TextUtils.isEmpty(uId)) {
            return;
        }

        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.getUserInfo(uId, ""), new BaseObserver<LoginOrReginBean>(this) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                LogUtils.e("onFailure:user_GetUserInfo");
            }

            @Override
            protected void onResult(BaseResult<LoginOrReginBean> result) {
                applyUserInfo(result.getData());
            }
        });
    }

    /**
     * Copies the response into PublicResource and maps each null field to an empty string, so
     * refreshProfileView's isEmpty checks treat it as unset.
     */
    private void applyUserInfo(LoginOrReginBean loginOrReginBean) {
        PublicResource.getInstance().setUserNickName(loginOrReginBean.getUser_nikename() == null ? "" : loginOrReginBean.getUser_nikename());
        PublicResource.getInstance().setUserName(loginOrReginBean.getUser_name() == null ? "" : loginOrReginBean.getUser_name());
        PublicResource.getInstance().setUserSign(loginOrReginBean.getUser_autograph() == null ? "" : loginOrReginBean.getUser_autograph());
        PublicResource.getInstance().setUserAgent(loginOrReginBean.getUser_agent() == null ? "" : loginOrReginBean.getUser_agent());
        PublicResource.getInstance().setUserAge(loginOrReginBean.getUser_age() == null ? "" : loginOrReginBean.getUser_age());
        PublicResource.getInstance().setUserSchool(loginOrReginBean.getUser_school() == null ? "" : loginOrReginBean.getUser_school());
        PublicResource.getInstance().setUserLocation(loginOrReginBean.getUser_location() == null ? "" : loginOrReginBean.getUser_location());
        PublicResource.getInstance().setUserPeciality(loginOrReginBean.getUser_speciality() == null ? "" : loginOrReginBean.getUser_speciality());
        // The school start time is stored here but not shown on this screen.
        PublicResource.getInstance().setUserSchoolStartTime(loginOrReginBean.getUser_school_start_time() == null ? "" : loginOrReginBean.getUser_school_start_time());

        refreshProfileView();
    }

    /**
     * Avatar and gender open the bottom selector, birthday and area open pickers that save at
     * once, and the other rows start separate screens.
     */
    @OnClick({R.id.ll_avatar, R.id.rl_nick_name, R.id.rl_name, R.id.rl_sign, R.id.rl_area, R.id.rl_school, R.id.rl_gender, R.id.rl_specialty, R.id.rl_birthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar:
                dialogOptions.clear();
                dialogOptions.add(getResources().getString(R.string.take_photo));
                dialogOptions.add(getResources().getString(R.string.album));
                showSelectorDialog(dialogOptions, true);
                break;

            case R.id.rl_nick_name:
                // The type extra tells EditActivity which row started it (1 nickname, 2 real name,
                // 3 sign, 4 specialty), and last_str fills it with the current value.
                startActivity(new Intent(PersonalInfoActivity.this, EditActivity.class).putExtra("type",1).putExtra("last_str", PublicResource.getInstance().getUserNickName()));

                break;

            case R.id.rl_name:
                startActivity(new Intent(PersonalInfoActivity.this, EditActivity.class).putExtra("type",2).putExtra("last_str", PublicResource.getInstance().getUserRealName()));
                break;

            case R.id.rl_sign:
                startActivity(new Intent(PersonalInfoActivity.this, EditActivity.class).putExtra("type",3).putExtra("last_str", PublicResource.getInstance().getUserSign()));
                break;

            case R.id.rl_area:
                // A click that comes before the address parse finishes is ignored without any
                // message.
                if (isLoaded) {
                    showAreaPicker();
                }
                break;

            case R.id.rl_school:
                startActivity(new Intent(PersonalInfoActivity.this, AddSchoolActivity.class));
                break;

            case R.id.rl_gender:
                dialogOptions.clear();
                dialogOptions.add(getResources().getString(R.string.male));
                dialogOptions.add(getResources().getString(R.string.female));
                showSelectorDialog(dialogOptions, false);
                break;

            case R.id.rl_specialty:
                startActivity(new Intent(PersonalInfoActivity.this, EditActivity.class).putExtra("type",4).putExtra("last_str", PublicResource.getInstance().getUserPeciality()));
                break;

            case R.id.rl_birthday:
                // The picker's range runs from startDate up to now (endDate), and it opens at
                // initialDate. Calendar months count from zero, so month 0 in initialDate is
                // January.
                Calendar endDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar initialDate = Calendar.getInstance();
                startDate.set(1900, 1, 1);
                initialDate.set(1990, 0, 1);

                new TimePickerBuilder(PersonalInfoActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // The server takes seconds, so the milliseconds are divided by 1000 and
                        // the remainder is dropped; 86400123 ms becomes 86400.
                        long time = date.getTime() / 1000;

                        ApiClient.getInstance(PersonalInfoActivity.this).subscribeWithLifecycle(PersonalInfoActivity.this, ApiClient.apiService.updateAge(PublicResource.getInstance().getUserId(), time + ""), new BaseObserver(PersonalInfoActivity.this) {
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                                LogUtils.e("onFailure:user_UpdateUserInfo");
                            }

                            @Override
                            protected void onResult(BaseResult result) {
                                // Only a state equal to Config.SUCCESS_CODE updates the stored age
                                // and the label; any other state leaves the old birthday in place.
                                if (result.getState() == Config.SUCCESS_CODE) {
                                    PublicResource.getInstance().setUserAge(time + "");
                                    tvBirthday.setText(DateUtils.formatTimestamp(time + "000", DateUtils.FORMAT_DATE));

                                    refreshProfileView();
                                }
                            }
                        });
                    }
                })
                        .setSubmitColor(getResources().getColor(R.color.color_ffcc00))
                        .setDate(initialDate)
                        .setRangDate(startDate, endDate)
                        .build()
                        .show();
                break;


        }
    }

    /**
     * Opens a three-column picker over the parsed lists. It needs isLoaded, which the caller
     * checks, because the worker thread fills the lists.
     */
    private void showAreaPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(PersonalInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The location is the three names joined with no separator; a city with no
                // districts adds the empty string that loadAddressData put in its place.
                String location = provinces.get(options1).getPickerViewText()
                        + cities.get(options1).get(options2)
                        + districts.get(options1).get(options2).get(options3);

                ApiClient.getInstance(PersonalInfoActivity.this).subscribeWithLifecycle(PersonalInfoActivity.this, ApiClient.apiService.updateLocation(PublicResource.getInstance().getUserId(), location), new BaseObserver(PersonalInfoActivity.this) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                        LogUtils.e("onFailure:user_UpdateUserInfo");
                    }

                    @Override
                    protected void onResult(BaseResult result) {
                        // As with the birthday, the stored location and its label change only on
                        // SUCCESS_CODE.
                        if (result.getState() == Config.SUCCESS_CODE) {
                            PublicResource.getInstance().setUserLocation(location);
                            tvArea.setText(location);

                            refreshProfileView();
                        }
                    }
                });
            }
        })

                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.color_ffcc00))
                .build();

        pvOptions.setPicker(provinces, cities, districts);
        pvOptions.show();
    }

    /**
     * Runs on loadThread rather than the main thread. It reads and parses province.json, then
     * builds cities and districts in the same order as provinces so the picker's indices line up.
     * It always ends by posting MSG_ADDRESS_LOADED, even when parsing failed and the lists are
     * empty.
     */
    private void loadAddressData() {
        String JsonData = new JsonFileReader().readJsonFile(PersonalInfoActivity.this, "province.json");
        ArrayList<JsonBean> jsonBean = parseAddressJson(JsonData);

        this.provinces = jsonBean;
        /**
         * 添加城市数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> district_AreaList = new ArrayList<>();

            //遍历该省份的所有城市
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市

                ArrayList<String> districtList = new ArrayList<>();

                //该城市的所有地区列表
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city whose area list is null or empty gets one empty entry, so the third
                    // picker column always has an item and index 0 there is always valid.
                    districtList.add("");
                } else {
                    districtList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                district_AreaList.add(districtList);
            }

            /**
             * 添加地区数据
             */
            cities.add(cityList);
            districts.add(district_AreaList);
        }

        // Completion is handed to the main thread instead of setting isLoaded from this worker
        // thread.
        mHandler.sendEmptyMessage(MSG_ADDRESS_LOADED);
    }

    /**
     * Turns each element of the JSON array into a JsonBean with Gson. On any exception it posts
     * MSG_PARSE_ERROR and returns what it parsed so far, which may be an empty list, instead of
     * throwing.
     */
    public ArrayList<JsonBean> parseAddressJson(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_PARSE_ERROR);
        }
        return detail;
    }

    /**
     * Shows a bottom sheet with two choices and a third view that only closes it. isAvatar decides
     * what the first two do: take a photo or open the album after a permission check, or send
     * gender code 1 or 2 to the server.
     */
    private void showSelectorDialog(List<String> options, boolean isAvatar) {
        final Dialog mDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_selector, null);
        TextView tv1 = contentView.findViewById(R.id.tv_1);
        TextView tv2 = contentView.findViewById(R.id.tv_2);
        TextView tv3 = contentView.findViewById(R.id.tv_3);

        // With fewer than two options, the first two views keep the text set in the
        // dialog_selector layout.
        if (options.size() > 1) {
            tv1.setText(options.get(0));
            tv2.setText(options.get(1));
        }

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAvatar) {
                    // Goes through the permission helper, which calls takeAvatarPhoto only once
                    // CAMERA and WRITE_EXTERNAL_STORAGE are granted.
                    PersonalInfoActivityPermissions.takeAvatarPhotoWithPermissionCheck(PersonalInfoActivity.this);

                } else {
                    ApiClient.getInstance(PersonalInfoActivity.this).subscribeWithLifecycle(PersonalInfoActivity.this, ApiClient.apiService.updateUserAgent(PublicResource.getInstance().getUserId(), "1"), new BaseObserver(PersonalInfoActivity.this) {
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                            LogUtils.e("onFailure:user_UpdateUserInfo");
                        }

                        @Override
                        protected void onResult(BaseResult result) {
                            PublicResource.getInstance().setUserAgent("1");
                            tvGender.setText(R.string.male);

                            refreshProfileView();
                        }
                    });
                }
                // The dialog closes as soon as the request starts; the label changes later, in
                // onResult.
                mDialog.dismiss();
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAvatar) {
                    PersonalInfoActivityPermissions.pickAvatarFromAlbumWithPermissionCheck(PersonalInfoActivity.this);

                } else {
                    ApiClient.getInstance(PersonalInfoActivity.this).subscribeWithLifecycle(PersonalInfoActivity.this, ApiClient.apiService.updateUserAgent(PublicResource.getInstance().getUserId(), "2"), new BaseObserver(PersonalInfoActivity.this) {
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                            LogUtils.e("onFailure:user_UpdateUserInfo");
                        }

                        @Override
                        protected void onResult(BaseResult result) {
                            PublicResource.getInstance().setUserAgent("2");
                            tvGender.setText(R.string.female);

                            refreshProfileView();
                        }
                    });
                }
                mDialog.dismiss();
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // setContentView has to come before the layout params are read: the view was inflated with
        // no parent, so it gets params only once the dialog attaches it.
        mDialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Bottom gravity together with the full screen width makes the dialog sit as a bottom
        // sheet, and a tap outside closes it.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mDialog.show();

    }

    /**
     * Delivered on the main thread, and only between onStart and onStop while the activity is
     * registered. For GER_USER_INFO the payload must be a list of strings, joined with no
     * separator into the specialty label; a null or empty list shows click_edit. Only the label
     * changes, not PublicResource or the completion count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue event) {
        switch (event.getCode()) {
            case Config.GER_USER_INFO:
                List<String> specialties = (List<String>) event.getPayload();
                if (specialties != null && specialties.size() > 0) {
                    String specialtyText = "";
                    for (int i = 0; i < specialties.size(); i++) {
                        specialtyText += specialties.get(i);
                    }
                    tvSpecialty.setText(specialtyText);
                } else {
                    tvSpecialty.setText(R.string.click_edit);
                }
                break;

        }
    }

    /**
     * Reached only through the permission helper, after WRITE_EXTERNAL_STORAGE is granted.
     */
    @NeedsPermission(value = "android.permission.WRITE_EXTERNAL_STORAGE")
    void pickAvatarFromAlbum() {
        avatarPicker.openAlbum();
    }

    @NeedsPermission(value = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void takeAvatarPhoto() {
        avatarPicker.openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to the helper so that a granted request goes on into takeAvatarPhoto
        // or pickAvatarFromAlbum.
        PersonalInfoActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results arrive here, and passing them on lets the picker produce the
        // file for its onPicked callback.
        avatarPicker.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both denial and never-ask-again do nothing, so the avatar stays as it was.
     */
    @OnPermissionDenied(value = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onAvatarPermissionDenied() {

    }

    @OnNeverAskAgain(value = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onAvatarPermissionNeverAskAgain() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop ties the subscription to visibility,
        // so events posted while the activity is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

    }
}
