/*
 * Tells DiffUtil how two lists of Behaviour rows differ, so a list can be updated with targeted
 * row changes.
 */
package com.renralor.uniqueschool.diff_util;

import android.support.v7.util.DiffUtil;

import com.renralor.uniqueschool.model.Behaviour;

import java.util.List;

/**
 * Rows are the same item when their ids match, and unchanged when their shown values match too.
 */
public class BehaviourListDiffBack extends DiffUtil.Callback {
    private final List<Behaviour> oldList;
    private final List<Behaviour> newList;

    public BehaviourListDiffBack(List<Behaviour> oldList, List<Behaviour> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // String.valueOf turns a null old id into "null" instead of throwing; a null new id never
        // matches.
        return String.valueOf(oldList.get(oldPosition).getId()).equals(newList.get(newPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        Behaviour a = oldList.get(oldPosition);
        Behaviour b = newList.get(newPosition);
        // Compares remark, rating, date and image as text; teacher name is not compared, so a
        // change only there leaves the row marked unchanged.
        return String.valueOf(a.getRemark()).equals(b.getRemark())
                && String.valueOf(a.getRating()).equals(b.getRating())
                && String.valueOf(a.getDate()).equals(b.getDate())
                && String.valueOf(a.getImage()).equals(b.getImage());
    }
}
