/*
 * Holds a list of result entries, each pairing an int like_type with a String like_object_id, and
 * lets the wrapper and each entry travel through an Android Parcel. The wrapper writes its whole
 * list with writeList. Its Parcel constructor reads that list back into a new ArrayList, passing
 * ResultBean's class loader so that each entry is rebuilt through ResultBean.CREATOR. Each entry
 * writes and reads its two fields in a fixed order that both sides must share.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoIsReadBean implements Parcelable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each entry's class along with its data, which is why the reading side
        // needs a class loader that can find ResultBean.
        dest.writeList(this.result);
    }

    public VideoIsReadBean() {
    }

    protected VideoIsReadBean(Parcel in) {
        // The list is created first because readList only adds to an existing list. A wrapper read
        // from a Parcel therefore never has a null result here.
        this.result = new ArrayList<ResultBean>();
        in.readList(this.result, ResultBean.class.getClassLoader());
    }

    public static final Creator<VideoIsReadBean> CREATOR = new Creator<VideoIsReadBean>() {
        @Override
        public VideoIsReadBean createFromParcel(Parcel source) {
            return new VideoIsReadBean(source);
        }

        @Override
        public VideoIsReadBean[] newArray(int size) {
            return new VideoIsReadBean[size];
        }
    };

    public static class ResultBean implements Parcelable {

        private int like_type;
        private String like_object_id;

        public int getLike_type() {
            return like_type;
        }

        public void setLike_type(int like_type) {
            this.like_type = like_type;
        }

        public String getLike_object_id() {
            return like_object_id;
        }

        public void setLike_object_id(String like_object_id) {
            this.like_object_id = like_object_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is int first, then string. ResultBean(Parcel) reads in this same order, so
            // changing one side without the other breaks reading.
            dest.writeInt(this.like_type);
            dest.writeString(this.like_object_id);
        }

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            this.like_type = in.readInt();
            this.like_object_id = in.readString();
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
