/*
 * A node of a labelled tree with an id, a level and child nodes, which can pass through a Parcel.
 * writeToParcel writes id, label and level, then the children with writeTypedList, which calls
 * each child's writeToParcel, so a whole subtree is written recursively. The Parcel constructor
 * reads the fields back in the same order and rebuilds the children with createTypedArrayList and
 * CREATOR.
 */
package com.norvotro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One node of a tree picked level by level (province, city, district): level 1 is the top.
 */
public class NoteData implements Parcelable {

    private int cId;
    private String label;
    private int level;
    private List<NoteData> childs;

    public NoteData(int cId, String label, int level, List<NoteData> childs) {
        this.cId = cId;
        this.label = label;
        this.level = level;
        this.childs = childs;
    }

    protected NoteData(Parcel in) {
        cId = in.readInt();
        label = in.readString();
        level = in.readInt();
        // writeTypedList writes a null list as length -1 and createTypedArrayList turns that back
        // into null, so a node that had null children still has null, not an empty list.
        childs = in.createTypedArrayList(CREATOR);
    }

    public int getcId() {
        return cId;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public List<NoteData> getChilds() {
        return childs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cId);
        dest.writeString(label);
        dest.writeInt(level);
        dest.writeTypedList(childs);
    }

    public static final Creator<NoteData> CREATOR = new Creator<NoteData>() {
        @Override
        public NoteData createFromParcel(Parcel in) {
            return new NoteData(in);
        }

        @Override
        public NoteData[] newArray(int size) {
            return new NoteData[size];
        }
    };
}
