/*
 * Shows a DialogFragment with one NumberPicker wheel over the texts of a list of Item, plus a
 * cancel button and a done button. The list reaches the dialog through a static field, so setItems
 * must be called before newInstance, which copies whatever list is current into the new dialog.
 * The chosen wheel index is kept in selected. The done button reads that index back from the wheel
 * before dismissing and calling the listener, so getSelectedItem inside onDoneClick returns the
 * chosen item.
 */
package com.valtafen.greenrec.ui.view.pickerview.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that picks one Item from the list given to setItems, with 取消 and 确定 buttons that call
 * the ActionListener.
 */
public class SimplePickerDialog extends BaseDialogFragment {

    /**
     * Shared by every dialog; each dialog uses only the copy made in newInstance, so a later
     * setItems does not change a dialog that already exists.
     */
    private static List<Item> items = new ArrayList<>();

    private List<Item> dialogItems;
    private ActionListener actionListener;
    private NumberPicker picker;
    /**
     * Index into dialogItems; it stays 0 until the wheel turns or done is tapped.
     */
    private int selected;

    /**
     * The items of the next dialog made by newInstance.
     */
    public static void setItems(List<Item> list) {
        items = list;
    }

    public static SimplePickerDialog newInstance(int type, ActionListener actionListener) {
        SimplePickerDialog dialog = new SimplePickerDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        // The copy keeps later changes to the caller's list out of this dialog.
        dialog.dialogItems = new ArrayList<>(items);
        dialog.actionListener = actionListener;
        return dialog;
    }

    public Item getSelectedItem() {
        // Throws IndexOutOfBoundsException when the item list is empty.
        return dialogItems.get(selected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the dialog holds only the wheel and the buttons.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        String[] texts = new String[dialogItems.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = dialogItems.get(i).getText();
        }
        picker = new NumberPicker(getActivity());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        // setItems needs at least one item, because an empty list would make the max -1, which
        // NumberPicker refuses with an exception.
        picker.setMaxValue(texts.length - 1);
        // Displayed values are set after the bounds so that their count equals max - min + 1, as
        // NumberPicker requires.
        picker.setDisplayedValues(texts);
        picker.setWrapSelectorWheel(false);
        // Restores the last index when the view is rebuilt for the same dialog instance.
        picker.setValue(selected);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Done also reads the wheel directly, so the result does not depend on this
                // callback having run.
                selected = newVal;
            }
        });
        root.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(getActivity());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling the listener, so the listener runs while the
                // dialog is already closing.
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancelClick(SimplePickerDialog.this);
                }
            }
        });
        Button done = new Button(getActivity());
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = picker.getValue();
                dismiss();
                if (actionListener != null) {
                    actionListener.onDoneClick(SimplePickerDialog.this);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }
}
