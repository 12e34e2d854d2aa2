/*
 * Gives Gson a model of a two-level option tree for the bigkoo picker. Each JsonBean is a
 * first-level entry with a text and a list of children, and each ChildBean holds a text and a
 * value. Both levels return their text from getPickerViewText, so the wheels show text while the
 * child's value stays available to the caller.
 */
package com.valtafen.greenrec.ui.view.pickerviewb;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * First-level option of the committee picker (JSON {"text", "children"}), each child a committee
 * (JSON {"text", "value"}), parsed by Gson.
 */
public class JsonBean implements IPickerViewData {
    private String text;
    /**
     * Null when the JSON entry has no children key, since Gson leaves missing fields unset.
     */
    private List<ChildBean> children;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ChildBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildBean> children) {
        this.children = children;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }

    public static class ChildBean implements IPickerViewData {
        private String text;
        /**
         * Kept as a string exactly as in the JSON; only text appears in the picker.
         */
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getPickerViewText() {
            return text;
        }
    }
}
