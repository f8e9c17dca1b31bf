/*
 * Per-class paper configuration: the class, default group and layout ids, a parent class, the mode
 * enums and a history stack whose top peekPaper returns. Both constructors go through init, which
 * sets every mode to a default: use, class-single alone and group modes, single instance and
 * remove-behind. Accessors and peekPaper synchronize on the setting.
 */
package app.paper;

import pellabex.android.solah.sys.paper.PaperCompat;

import java.util.Stack;

import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.fragments.BoxFragment;

public final class PaperSetting {

    /**
     * Raw stack that peekPaper reads as PaperCompat entries; nothing in this class pushes or pops
     * it.
     */
    public final Stack history = new Stack();
    public Class myClass = null;
    public int defaultGroupId;
    public Class defaultParentClass = null;
    public int defaultLayoutId;
    public UseType useType = null;
    public AloneMode aloneMode = null;
    public GroupMode groupMode = null;
    public InstanceMode instanceMode = null;
    public RemoveType removeType = null;

    /**
     * This form sets R.id.box_frame as the layout and BoxFragment as the default parent class; the
     * three-argument form leaves the parent class null.
     */
    @SuppressWarnings("rawtypes")
    public PaperSetting(Class cls, int groupId) {
        this(cls, groupId, R.id.box_frame);
        this.defaultParentClass = BoxFragment.class;
    }

    @SuppressWarnings("rawtypes")
    public PaperSetting(Class cls, int groupId, int layoutId) {
        this.init(cls, groupId, layoutId);
    }

    /**
     * Returns the last stack element only in single-instance mode with a non-empty stack,
     * otherwise null; the stack is left unchanged.
     */
    public synchronized PaperCompat peekPaper(){
        final PaperCompat defaultModel;

        if (this.instanceMode.getValue() != InstanceMode.INSTANCE_SINGLE.getValue() || this.history.size() <= 0) {
            defaultModel = null;
        } else {
            defaultModel = (PaperCompat) this.history.lastElement();
        }

        return defaultModel;
    }

    @SuppressWarnings("rawtypes")
    public final void init(Class cls, int groupId, int layoutId) {
        myClass = cls;
        defaultGroupId = groupId;
        defaultLayoutId = layoutId;

        synchronized (this) {
            useType = UseType.TYPE_USE;
        }

        synchronized (this) {
            aloneMode = AloneMode.MODE_CLASS_SINGLE;
        }

        synchronized (this) {
            groupMode = GroupMode.GROUP_CLASS_SINGLE;
        }

        synchronized (this) {
            instanceMode = InstanceMode.INSTANCE_SINGLE;
        }

        synchronized (this) {
            removeType = RemoveType.REMOVE_BEHIND;
        }
    }

    public synchronized AloneMode getAloneMode() {
        return aloneMode;
    }

    public synchronized int getDefaultGroupId() {
        return defaultGroupId;
    }


    public synchronized int getDefaultLayoutId() {
        return defaultLayoutId;
    }

    public synchronized Class<?> getDefaultParentClass() {
        return defaultParentClass;
    }

    public synchronized GroupMode getGroupMode() {
        return groupMode;
    }

    public synchronized InstanceMode getInstacneMode() {
        return instanceMode;
    }

    public synchronized Class<?> getMyClass() {
        return myClass;
    }

    public synchronized RemoveType getRemoveType() {
        return removeType;
    }

    public synchronized UseType getUseType() {
        return useType;
    }

}
