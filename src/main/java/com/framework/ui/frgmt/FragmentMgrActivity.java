/*
 * Activity that runs its screens as fragments, driven by FragmentEvent posts on the shared bus.
 * absOnFragmentEvent builds one transaction per event. A ROOT action shows or adds a tagged root
 * fragment and hides the previous root. An ADD action pushes a fragment onto the stack and hides
 * whatever was on top. POPBACK and REMOVE pop or take out stacked fragments, showing the next one,
 * or the root once the stack is empty. The back key posts POPBACK, and popping an empty stack
 * exits the activity; a root activity exits only after a second press within two seconds.
 */
package com.framework.ui.frgmt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.KeyEvent;

import com.framework.bus.BusProvider;
import com.framework.bus.event.FragmentEvent;
import com.framework.bus.event.FrgmtAction;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.valtafen.greenrec.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class FragmentMgrActivity extends AbsBusBaseActivity {
    /**
     * This activity's own stack of pushed fragments; index 0 is the top.
     */
    public LinkedBlockingDeque<Fragment> stack = new LinkedBlockingDeque<Fragment>();
    /**
     * Tag of the current root fragment; it stays empty until the first ROOT action.
     */
    String currtRootTag = "";
    /**
     * Time of the last back press that hit an empty stack, used for the two-second exit check.
     */
    long mkeyTime;
    boolean firstResume = true;

    @Subscribe
    public void absOnFragmentEvent(FragmentEvent event) {
        FragmentManager fMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fMgr.beginTransaction();
        ArrayList<Pair<Object, FrgmtAction>> tran_list = event.getFrgmtTranList();
        // ROOT and ADD end the loop after their first pair, so later pairs in the same event are
        // skipped; all other pairs are processed in order.
        for (Pair<Object, FrgmtAction> tran : tran_list) {
            if (tran.second == FrgmtAction.ROOT) {
                handleRoot(event, fMgr, transaction, tran);
                break;
            }
            if (tran.second == FrgmtAction.ROOT) {
                continue;
            }
            if (tran.second == FrgmtAction.ADD) {
                handleAdd(event, fMgr, transaction, tran);
                break;
            }
            // ********************** 弹出删除第二级界面 ************************************
            if (tran.second == FrgmtAction.POPBACK) {
                popBack(transaction, fMgr);
            }
            // ********************** 删除当前界面 ************************************
            handleRemove(fMgr, transaction, tran);

        }
        // One commit applies every hide, show, add and remove queued above.
        transaction.commit();
    }

    // ********************** 删除当前界面 ************************************
    private void handleRemove(FragmentManager fMgr,
                                   FragmentTransaction transaction, Pair<Object, FrgmtAction> tran) {
        if (tran.second == FrgmtAction.REMOVE) {
            Fragment removeF = (Fragment) tran.first;
            if (removeF != null) {
                // Removing the top fragment counts as a pop, so the fragment below it is shown
                // again. peekFirst gives null on an empty stack.
                Fragment firstF = stack.peekFirst();
                // This compares references; a fragment deeper in the stack is removed without
                // showing anything else.
                if (firstF == removeF) {
                    popBack(transaction, fMgr);
                } else {
                    transaction.remove(removeF);
                    try {
                        stack.remove(removeF);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void handleAdd(FragmentEvent event,
                                FragmentManager fMgr, FragmentTransaction transaction,
                                Pair<Object, FrgmtAction> tran) {
        // The cast throws unless the pushed object is a BusFragment.
        BusFragment addF = (BusFragment) tran.first;
        transaction.setCustomAnimations(R.anim.from_right_in, R.anim.do_nothing);
        // A container id of -1 in the event falls back to getContainerResId.
        transaction.add(event.getContainerResId() != -1 ? event
                        .getContainerResId() : getContainerResId(),
                addF);
        try {
            if (stack.size() != 0) {
                Fragment preF = stack.getFirst();
                // Animations set here apply to operations added after this call, so the hide gets
                // the exit-left animation.
                transaction.setCustomAnimations(R.anim.do_nothing, R.anim.to_out_left);
                transaction.hide(preF);
            } else {
                // When the stack is empty, the new fragment covers the root, so the root is hidden
                // instead.
                Fragment rootF = fMgr.findFragmentByTag(currtRootTag);
                if (rootF != null) {
                    transaction.setCustomAnimations(R.anim.do_nothing_for_a_moment, R.anim.do_nothing_for_a_moment);
                    transaction.hide(rootF);
                }
            }
        } catch (Exception e) {
        }
        stack.addFirst(addF);
    }

    private void handleRoot(FragmentEvent event,
                                  FragmentManager fMgr, FragmentTransaction transaction,
                                  Pair<Object, FrgmtAction> tran) {
        Fragment currRF = fMgr
                .findFragmentByTag(currtRootTag);
        if (currRF != null) {
            transaction.hide(currRF);
        }

        // Root fragments are looked up by TAG, which is the class name. A later root of the same
        // class therefore shows the existing fragment, and the passed instance goes unused.
        BusFragment bfrg = (BusFragment) tran.first;
        Fragment findF = fMgr
                .findFragmentByTag(bfrg.TAG);
        if (findF != null) {
            transaction.show(findF);
        } else {
            transaction
                    .add(event.getContainerResId() != -1 ? event
                            .getContainerResId()
                            : getContainerResId(),
                            bfrg, bfrg.TAG);
        }
        currtRootTag = bfrg.TAG;
    }

    // ********************** 弹出删除第二级界面 ************************************
    private void popBack(FragmentTransaction transaction, FragmentManager fMgr) {
        try {
            // On an empty stack removeFirst throws NoSuchElementException, which sends control to
            // the exit handling below.
            Fragment removeF = stack.removeFirst();
            transaction.setCustomAnimations(R.anim.do_nothing, R.anim.to_out_right);
            transaction.remove(removeF);
            if (stack.size() != 0) {
                Fragment preF = stack.getFirst();
                if (preF != null) {
                    transaction.setCustomAnimations(R.anim.from_left_in, R.anim.do_nothing);
                    transaction.show(preF);
                }
            } else {
                Fragment rootF = fMgr.findFragmentByTag(currtRootTag);
                if (rootF != null) {
                    transaction.show(rootF);
                }
            }

        } catch (Exception e) {
            // Example: a press at time 10000 with mkeyTime at 0 shows the toast and stores 10000.
            // A second press at 11500, 1500 ms later, finishes the activity. A press at 12500
            // would show the toast again.
            if (isRootActivity()) {
                if (System.currentTimeMillis() - mkeyTime > 2000) {
                    mkeyTime = System.currentTimeMillis();
                    AndroidKit.shortToast(FragmentMgrActivity.this, "再按一次退出程序");
                } else {
                    onFinishMgrActivity();
                    finish();
                }
            } else {
                onFinishMgrActivity();
                finish();
            }
        }

    }

    public abstract void onFinishMgrActivity();

    /**
     * Called once, from the first onResume.
     */
    public abstract void onFirstResume();

    public abstract boolean isRootActivity();

    @Override
    protected void onResume() {
        super.onResume();
        // firstResume makes onFirstResume run only on the first resume, after super.onResume has
        // finished.
        if (firstResume) {
            firstResume = false;
            onFirstResume();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each back key release is consumed and turned into a POPBACK event, so the default back
        // handling does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BusProvider.getInstance().post(
                    new FragmentEvent()
                            .putAction(null, FrgmtAction.POPBACK));
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts instead of acting directly, so the change is made by whichever registered subscriber
     * handles FragmentEvent.
     */
    public void addRootFragment(Fragment frgmt) {
        BusProvider.getInstance().post(
                new FragmentEvent().putAction(frgmt, FrgmtAction.ROOT));
    }

    /**
     * rootResId becomes the container for the added fragment; a value of -1 selects
     * getContainerResId.
     */
    public void addNewFragment(int rootResId, Fragment frgmt) {
        BusProvider.getInstance().post(
                new FragmentEvent().setContainer(rootResId).putAction(frgmt,
                        FrgmtAction.ADD));
    }

    /**
     * Default container for ROOT and ADD actions whose event carries -1.
     */
    public abstract int getContainerResId();

}
