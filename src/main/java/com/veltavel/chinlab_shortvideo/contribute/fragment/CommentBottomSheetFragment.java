/*
 * Shows the comments of the video currently recorded in PublicResource in a bottom sheet, and lets
 * the user post new comments and like or unlike existing ones. On creation it fetches the server's
 * list for that video. It then puts in front the comments this device posted for the same video
 * not long ago, found through the video id and create time pairs kept in BaseApplication's map
 * list and read back from a greenDAO table. A new comment comes back from BottomSheetBar through
 * onParamsReady, and like toggles come from the adapter through onItemToggled. Every network
 * callback writes to the shared comments list and touches the views only while adapter is
 * non-null.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.CommentAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.CommentAllBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.CommentResultBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.ParamsListener;
import com.veltavel.chinlab_shortvideo.contribute.listener.ToggleListener;
import com.veltavel.chinlab_shortvideo.library.db.CommentResultBeanDao;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.BottomSheetBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

public class CommentBottomSheetFragment extends BottomSheetDialogFragment
        implements ToggleListener, ParamsListener {

    /**
     * Created in onViewCreated and set to null in dismiss. The network callbacks treat null as the
     * sign that the sheet's views are gone.
     */
    private CommentAdapter adapter;
    /**
     * Both ids are copied from PublicResource in onAttach, so they are set before onCreate starts
     * loading.
     */
    private String commentAuthorId;
    /**
     * Used as the object id when posting, as the video id for the local copy and the COMMENT_ADD
     * event, and as the id whose comments are loaded.
     */
    private String commentObjectId;
    private RecyclerView recyclerView;
    private TextView commentCountView;
    /**
     * Starts empty, so the adapter and the count label have a list before the server answers.
     * loadComments may swap in the list object from the response, so later code allows for null.
     */
    private List<CommentAllBean.ResultBean> comments = new ArrayList<>();
    /**
     * Epoch millis of the last post that was sent. It starts at 0, so the first post always passes
     * the 1500 ms check.
     */
    private long lastRequestTime;
    /**
     * Null when the app's database could not be reached. The DAO calls that use it are inside try
     * blocks that only log.
     */
    private DaoSession daoSession;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        commentObjectId = PublicResource.getInstance().getNowCommentByVideo();
        commentAuthorId = PublicResource.getInstance().getNowVideoByAuthor();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the custom theme. The sheet's look comes from
        // CustomBottomSheetDialogTheme.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);

        // The sheet's own session runs on the app's open database. If that is missing, daoSession
        // stays null. Every later database call is inside a try/catch that only logs the failure.
        try {
            Database db = BaseApplication.instance.getDaoSession().getDatabase();
            daoSession = new DaoMaster(db).newSession();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The request starts before any view exists. Its result is applied to the adapter and the
        // count label only when the response arrives.
        loadComments(commentObjectId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the sheet closes it. SOFT_INPUT_ADJUST_NOTHING keeps the window from
        // resizing when the keyboard opens.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pick_comment, container, false);
        // Height is three quarters of the screen minus 200 px, using integer division first. For a
        // 1920 px screen, 1920 / 4 = 480, times 3 is 1440, minus 200 gives 1240 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(getActivity()) / 4 * 3 - 200));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        commentCountView = view.findViewById(R.id.tv_comment_count);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter(getContext(), comments, this);
        recyclerView.setAdapter(adapter);
        // Shows the size of the current list, which is 0 until loadComments or a post updates it.
        commentCountView.setText(comments.size() + "条评论");
        final TextView commentInput = view.findViewById(R.id.tv_comment);

        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is passed as the ParamsListener, so the text typed in the bar
                // returns through onParamsReady. The input's hint text is handed to show.
                BottomSheetBar.delegation(getActivity(), commentObjectId, commentAuthorId, CommentBottomSheetFragment.this)
                        .show(commentInput.getHint().toString());
            }
        });

        view.findViewById(R.id.iv_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Clearing adapter after super.dismiss() makes the callbacks of requests still in flight skip
     * the views.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (adapter != null) {
            adapter = null;
        }
    }


    /**
     * Returns the default display's height in pixels, as reported by WindowManager.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发表评论
     */
    @Override
    public void onParamsReady(Map<String, String> params) {
        // Only input meant for this sheet's object is posted; params for another object id are
        // ignored. "1" is sent as the comment object type, and commentObjectId is passed both as
        // the object id and as the video id.
        if (params.get("comment_object_id").equals(commentObjectId)) {
            LogUtils.e("收到评论消息");
            sendComment("1", commentObjectId, PublicResource.getInstance().getUserId(),
                    params.get("user_type"), params.get("comment_context"), commentObjectId);
        }
    }

    private void sendComment(final String commentObject, final String commentObjectId, String userId,
                             final String userType, final String commentContext, final String videoId) {
        // Throttles posting. If the last post was sent at 10000 ms, a call at 11200 ms (1200 ≤
        // 1500) is dropped, and one at 11600 ms is sent. The time is recorded before the request,
        // so a failed request still blocks the next 1500 ms.
        if (System.currentTimeMillis() - lastRequestTime <= 1500L) {
            LogUtils.e("重复请求了");
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        ApiClient.getInstance(getActivity())
                .subscribeWithLifecycle(getActivity(),
                        ApiClient.apiService.commentOnVideo(
                                commentObject,
                                commentObjectId,
                                userId,
                                userType,
                                commentContext,
                                videoId),
                        new BaseObserver<VideoBean>(getActivity()) {
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult errResult) {
                                LogUtils.e("进入onFailure");
                            }

                            @Override
                            protected void onResult(BaseResult<VideoBean> baseResult) {
                                // Only a success state adds the comment. Any other state, like
                                // onFailure, leaves the list, the database and the map list
                                // unchanged.
                                if (baseResult.getState() == Config.SUCCESS_CODE) {
                                    CommentAllBean.ResultBean resultBean = new CommentAllBean.ResultBean();
                                    resultBean.setComment_content(commentContext);
                                    resultBean.setUser_id(PublicResource.getInstance().getUserId());
                                    resultBean.setUser_image(PublicResource.getInstance().getUserImage());
                                    resultBean.setUser_nikename(PublicResource.getInstance().getUserNickName());

                                    resultBean.setLike(0);
                                    // userType arrives as a string from the params and is parsed
                                    // here. A non-numeric value would throw inside this callback.
                                    resultBean.setUser_type(Integer.valueOf(userType));
                                    // The device clock time set here is the key that loadComments
                                    // later matches against the local table.
                                    resultBean.setCreate_time(System.currentTimeMillis());
                                    if (comments == null) {
                                        comments = new ArrayList<>();
                                    }
                                    // Inserted at index 0, so the newest comment shows first and
                                    // the list scrolls to the top.
                                    comments.add(0, resultBean);
                                    // After dismissal the sheet's views are left alone; the local
                                    // copy and COMMENT_ADD below still follow.
                                    if (adapter != null) {
                                        adapter.setComments(comments);
                                        adapter.notifyDataSetChanged();
                                        recyclerView.scrollToPosition(0);
                                        commentCountView.setText(comments.size() + "条评论");
                                    }
                                    // The map entry pairs the video id with the create time. It
                                    // lives in BaseApplication, so it outlasts this sheet, and
                                    // loadComments scans it to find local comments for a video.
                                    Map<String, String> commentMap = new HashMap<>();
                                    commentMap.put("videoId", videoId);
                                    commentMap.put("commentCreateTime", String.valueOf(resultBean.getCreate_time()));
                                    BaseApplication.getInstance().addMap(commentMap);
                                    LogUtils.e("本地评论有：" + BaseApplication.getInstance().getMapList().size() + "条");
                                    //添加到本地评论数据库
                                    CommentResultBean localCommentBean = new CommentResultBean();
                                    // The id is whole seconds since the epoch. With
                                    // insertOrReplace, a row that already has the same id is
                                    // overwritten.
                                    localCommentBean.setId(System.currentTimeMillis() / 1000);
                                    localCommentBean.setComment_content(resultBean.getComment_content());
                                    localCommentBean.setUser_id(resultBean.getUser_id());
                                    localCommentBean.setUser_image(resultBean.getUser_image());
                                    localCommentBean.setUser_nikename(resultBean.getUser_nikename());
                                    localCommentBean.setLike(resultBean.getLike());
                                    localCommentBean.setUser_type(resultBean.getUser_type());
                                    localCommentBean.setCreate_time(resultBean.getCreate_time());
                                    // Parses the comment object type that onParamsReady passed as
                                    // "1".
                                    localCommentBean.setComment_object(Integer.valueOf(commentObject));
                                    localCommentBean.setComment_object_id(commentObjectId);
                                    try {
                                        daoSession.getCommentResultBeanDao().insertOrReplace(localCommentBean);
                                        // The event is posted only if the insert did not throw. A
                                        // null daoSession therefore skips COMMENT_ADD as well.
                                        EventBus.getDefault().post(new TaggedValue(Config.COMMENT_ADD, videoId));
                                    }catch (Exception ex) {
                                        LogUtils.e(ex.toString());
                                    }

                                }
                            }
                        });
    }

    @Override
    public void onItemToggled(int position, boolean isChecked) {
        // position indexes comments and must still match the adapter row. "1" marks a like, "0" an
        // unlike. A comment kept only locally has no server id, so there is nothing to like.
        if (comments.get(position).getComment_id() == null) {
            return;
        }
        // "2" is the object type sent for liking a comment, as opposed to other kinds of object.
        updateLike(position, "2", comments.get(position).getComment_id()
                , PublicResource.getInstance().getUserId(), isChecked ? "1" : "0");
    }

    /**
     * 点赞，取消点赞
     */
    private void updateLike(final int position, String objectType, String id, String userId, final String zan) {
        // Sends the like or unlike to the server. The local count and flag change only after a
        // response arrives.
        ApiClient.getInstance(getActivity()).subscribeWithLifecycle(getActivity(),
                ApiClient.apiService.likeVideo(
                        objectType,
                        id,
                        userId,
                        zan),
                new BaseObserver<VideoBean>(getActivity()) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult errResult) {
                        // A failed request changes nothing: the row keeps the count and the flag.
                        LogUtils.e("进入onFailure");
                    }

                    @Override
                    protected void onResult(BaseResult<VideoBean> baseResult) {
                        // After dismissal the sheet's views are left alone.
                        if (adapter == null) {
                            return;
                        }
                        // "1" adds one to the like count and sets the flag, and anything else
                        // subtracts one and clears it. Only the toggled row is redrawn.
                        if (zan.equals("1")) {
                            comments.get(position).setLike(comments.get(position).getLike() + 1);
                            comments.get(position).setZan(true);
                            adapter.setComments(comments);
                            adapter.notifyItemChanged(position);
                        } else {
                            comments.get(position).setLike(comments.get(position).getLike() - 1);
                            comments.get(position).setZan(false);
                            adapter.setComments(comments);
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
    }

    /**
     * Builds the list as the server's comments, with the device's recent local comments for the
     * same video placed in front.
     */
    private void loadComments(final String videoId) {
        ApiClient.getInstance(getActivity())
                .subscribeWithLifecycle(getActivity(),
                        ApiClient.apiService.getVideoComments(videoId),
                        new BaseObserver<CommentAllBean>(getActivity()) {
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult errResult) {

                            }

                            @Override
                            protected void onResult(BaseResult<CommentAllBean> baseResult) {
                                // Any exception in this block, such as a null response body, a
                                // null adapter or a DAO error, is logged, and the displayed list
                                // stays as it was.
                                try {
                                    if (baseResult.getState() == Config.SUCCESS_CODE) {
                                        // On success the field is replaced by the response's list
                                        // object. On any other state the previous list is kept,
                                        // and the local comments are still added to it.
                                        comments = baseResult.getData().getResult();
                                    }
                                    if (comments != null && comments.size() > 0) {
                                        LogUtils.e("该视频后台获取的评论有" + comments.size() + "条");
                                    }

                                    //该视频本地评论
                                    if (BaseApplication.getInstance().getMapList() != null && BaseApplication.getInstance().getMapList().size() > 0) {
                                        List<CommentResultBean> localComments = new ArrayList<>();
                                        for (int i = 0; i < BaseApplication.getInstance().getMapList().size(); i++) {
                                            // Each map entry for this video adds the table rows
                                            // whose Create_time equals the recorded time. The map
                                            // holds the time as a string from String.valueOf.
                                            if (BaseApplication.getInstance().getMapList().get(i).get("videoId").equals(videoId)) {
                                                try {
                                                    CommentResultBeanDao commentResultBeanDao = daoSession.getCommentResultBeanDao();
                                                    localComments.addAll(commentResultBeanDao.queryBuilder().where(CommentResultBeanDao.Properties.Create_time.eq(BaseApplication.getInstance().getMapList().get(i).get("commentCreateTime"))).list());
                                                }catch (Exception e) {
                                                    LogUtils.e(e.toString());
                                                }
                                            }
                                        }
                                        LogUtils.e("该视频本地评论有" + localComments.size() + "条");
                                        //去重，判断2分钟
                                        List<Integer> expired = new ArrayList<>();
                                        if (localComments != null && localComments.size() > 0) {
                                            for (int i = 0; i < localComments.size(); i++) {
                                                // The limit is COMMENT_UPLOAD_TIME, 122000 ms. A
                                                // comment created 130 s ago is removed, while one
                                                // from 60 s ago is kept and shown in front of the
                                                // server list.
                                                if (System.currentTimeMillis() - localComments.get(i).getCreate_time() > Config.COMMENT_UPLOAD_TIME) {
                                                    expired.add(i);
                                                }
                                            }
                                        }
                                        if (expired != null && expired.size() > 0) {
                                            // Removal runs from the last index back so earlier
                                            // indexes stay valid. For expired [0, 2] in a list of
                                            // three, index 2 goes first and then index 0, leaving
                                            // the original middle item. Removing forward would
                                            // shift item 2 to index 1, and remove(2) would then
                                            // fail.
                                            for (int i = expired.size() - 1; i >= 0; i--) {
                                                localComments.remove((int) expired.get(i));
                                            }
                                        }
                                        LogUtils.e("本地评论去重后还有" + localComments.size() + "条");
                                        if (localComments.size() > 0) {
                                            // Each kept local comment is inserted at index 0, so
                                            // they appear in front of the server list in reverse
                                            // order: local A then B gives B, A, then the server's
                                            // comments. comment_id is left unset on these beans,
                                            // which is why onItemToggled ignores likes on them.
                                            for (int i = 0; i < localComments.size(); i++) {
                                                CommentResultBean localCommentBean = localComments.get(i);
                                                if (localCommentBean != null) {
                                                    CommentAllBean.ResultBean resultBean = new CommentAllBean.ResultBean();
                                                    resultBean.setComment_content(localCommentBean.getComment_content());
                                                    resultBean.setUser_id(localCommentBean.getUser_id());
                                                    resultBean.setUser_image(localCommentBean.getUser_image());
                                                    resultBean.setUser_nikename(localCommentBean.getUser_nikename());
                                                    resultBean.setLike(localCommentBean.getLike());
                                                    resultBean.setUser_type(localCommentBean.getUser_type());
                                                    resultBean.setCreate_time(localCommentBean.getCreate_time());
                                                    if (comments == null) {
                                                        comments = new ArrayList<>();
                                                    }
                                                    comments.add(0, resultBean);
                                                }
                                            }
                                        }
                                    }

                                    // The adapter is given the list reference again, because the
                                    // field may now point to the server's list object.
                                    adapter.setComments(comments);
                                    adapter.notifyDataSetChanged();
                                    // The label shows the merged count of server and local
                                    // comments.
                                    if (commentCountView != null && comments != null) {
                                        commentCountView.setText(comments.size() + "条评论");
                                    }
                                }catch (Exception e) {
                                    LogUtils.e(e.toString());
                                }
                            }
                        });
    }
}
