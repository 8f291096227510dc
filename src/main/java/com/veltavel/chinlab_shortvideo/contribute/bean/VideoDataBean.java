/*
 * Models one video record from server replies and moves it between screens as a Parcel.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types. The nested TagBean list rides along as a typed list rebuilt through TagBean.CREATOR.
 * Only is_pass and video_time have setters; every other field comes from the reply or from a
 * parcel.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One video. video_name and video_img are object keys under the download URL. is_pass is 1 once
 * the viewer has judged the video (like, dislike or skip); isPublish is 1 published, 0 under review
 * and 2 rejected, with the reasons in tag. Parcelable, so lists of it travel in intents.
 */
public class VideoDataBean implements Parcelable {

    private String video_id;
    private String user_id;
    private String video_name;
    private String video_img;
    private String user_image;
    private String user_nikename;
    private String task_name;
    /**
     * Read as a 0 or 1 flag. setIs_pass lets a row already in memory be marked as judged, for
     * example from 0 to 1.
     */
    private int is_pass;
    private int isPublish;
    private int like;
    private int comment;
    private int at_head;
    /**
     * Carried through the parcel as a long, so a value set before sending survives into the
     * receiving screen.
     */
    private long video_time;
    /**
     * Null when the reply has no tag array. The parcel round trip keeps a null as null rather than
     * turning it into an empty list.
     */
    private List<TagBean> tag;

    public String getVideo_id() {
        return video_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_nikename() {
        return user_nikename;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(int is_pass) {
        this.is_pass = is_pass;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public int getLike() {
        return like;
    }

    public int getComment() {
        return comment;
    }

    public int getAt_head() {
        return at_head;
    }

    public void setVideo_time(long video_time) {
        this.video_time = video_time;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads the values back in this order.
        dest.writeString(this.video_id);
        dest.writeString(this.user_id);
        dest.writeString(this.video_name);
        dest.writeString(this.video_img);
        dest.writeString(this.user_image);
        dest.writeString(this.user_nikename);
        dest.writeString(this.task_name);
        dest.writeInt(this.is_pass);
        dest.writeInt(this.isPublish);
        dest.writeInt(this.like);
        dest.writeInt(this.comment);
        dest.writeInt(this.at_head);
        dest.writeLong(this.video_time);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null.
        // A non-null list is written as its size followed by each entry's own parcel form.
        dest.writeTypedList(this.tag);
    }

    public VideoDataBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two reads of the same type would
     * silently swap values, such as video_name and video_img. A type mismatch would shift and
     * misread every later field.
     */
    protected VideoDataBean(Parcel in) {
        this.video_id = in.readString();
        this.user_id = in.readString();
        this.video_name = in.readString();
        this.video_img = in.readString();
        this.user_image = in.readString();
        this.user_nikename = in.readString();
        this.task_name = in.readString();
        this.is_pass = in.readInt();
        this.isPublish = in.readInt();
        this.like = in.readInt();
        this.comment = in.readInt();
        this.at_head = in.readInt();
        this.video_time = in.readLong();
        // Rebuilds each entry through TagBean.CREATOR, so TagBean's own write and read must also
        // stay in step.
        this.tag = in.createTypedArrayList(TagBean.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds the object,
     * so the field must keep that name and those modifiers. newArray serves reads of Parcelable
     * arrays.
     */
    public static final Creator<VideoDataBean> CREATOR = new Creator<VideoDataBean>() {
        @Override
        public VideoDataBean createFromParcel(Parcel source) {
            return new VideoDataBean(source);
        }

        @Override
        public VideoDataBean[] newArray(int size) {
            return new VideoDataBean[size];
        }
    };

    /**
     * One review reason of a rejected video.
     */
    public static class TagBean implements Parcelable {

        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This single string is the whole parcel form of a tag, and the TagBean(Parcel)
            // constructor reads it back.
            dest.writeString(this.tag_name);
        }

        public TagBean() {
        }

        protected TagBean(Parcel in) {
            this.tag_name = in.readString();
        }

        public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
            @Override
            public TagBean createFromParcel(Parcel source) {
                return new TagBean(source);
            }

            @Override
            public TagBean[] newArray(int size) {
                return new TagBean[size];
            }
        };
    }
}
