package com.tallarel.bean;

import java.util.List;

/**
 * One node of the tag tree from tag/selectlists: a group with its lowerLevel tags, or a tag whose
 * sign is 1 供, 2 同 or 3 需 (0 for a group) and signLabel the matching text.
 */
public class TagLabel {
    private String name;
    private int sign;
    private String signLabel;
    private List<TagLabel> lowerLevel;

    public String getName() {
        return name;
    }

    public int getSign() {
        return sign;
    }

    public String getSignLabel() {
        return signLabel;
    }

    public List<TagLabel> getLowerLevel() {
        return lowerLevel;
    }
}
