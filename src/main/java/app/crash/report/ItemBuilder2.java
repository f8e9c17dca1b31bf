/*
 * Mutable builder for Item2 that collects field values, merges them from other items or from a
 * stream, and produces a new Item2 through l() or b(). mergeFromStream runs ItemParser2 and merges
 * the result, including the partial item attached to a parse error, so fields read before a
 * failure still reach the builder. l() copies every field into the new message and carries the
 * note presence bit across. The generic Message overrides route Item2 arguments to mergeItem and
 * all others to the superclass.
 */
package app.crash.report;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3$BuilderParent;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.L1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Y1_2;
import com.google.protobuf.d1_2;
import com.google.protobuf.m1_2;
import model.ItemOrBuilder2;

import java.io.Serializable;

public final class ItemBuilder2 extends L1_2 implements ItemOrBuilder2 {
    /**
     * Bit 1 records that a note was set, either by mergeItem or by direct assignment.
     */
    public int bitField;
    public long id;
    public long createdAt;
    public long updatedAt;
    public int level;
    public Serializable title;
    public Serializable body;
    public String note;

    public ItemBuilder2() {
        super(null);
        this.title = "";
        this.body = "";
        this.note = "";
        // Ensures the message class is initialized.
        Item2 item = Item2.defaultInstance;
    }

    /**
     * Leaves title, body and note null; Item2.v sets them to empty right after calling this.
     */
    public ItemBuilder2(GeneratedMessageV3$BuilderParent parent) {
        super(parent);
    }

    @Override
    public final Y1_2 v() {
        Y1_2 table = ProcessRecordProto.stackFrameAccessorTable;
        table.c(Item2.class, ItemBuilder2.class);
        return table;
    }

    @Override
    public final boolean c() {
        // No check in this builder can fail, so it always reports true.
        return true;
    }

    public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            Item2 parsed = null;
            try {
                parsed = (Item2) Item2.parser.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The parser attaches the partly filled item to the exception. It is recovered
                // here so the finally block can merge it before the error propagates.
                parsed = (Item2) e.getUnfinishedMessage();
                throw e.e();
            } finally {
                if (parsed != null) {
                    // Runs on success and on failure alike, so whatever was parsed is merged
                    // either way.
                    mergeItem(parsed);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public final void mergeItem(Item2 item) {
        // Merging the default instance would change nothing, so it returns early.
        if (item == Item2.defaultInstance) {
            return;
        }
        // Only nonzero and nonempty values are copied, so a merge never resets a field to its
        // default. For example, merging an item with id 0 keeps this builder's id.
        if (item.id != 0L) {
            this.id = item.id;
            C();
        }
        if (item.createdAt != 0L) {
            this.createdAt = item.createdAt;
            C();
        }
        if (item.updatedAt != 0L) {
            this.updatedAt = item.updatedAt;
            C();
        }
        if (!item.getTitle().isEmpty()) {
            // The stored form, String or ByteString, is copied rather than the decoded string used
            // in the check.
            this.title = item.title;
            C();
        }
        if (item.level != 0) {
            this.level = item.level;
            C();
        }
        if (!item.getBody().isEmpty()) {
            this.body = item.body;
            C();
        }
        // Note is copied whenever present, even when empty, and the builder's presence bit is set
        // to match.
        if (item.hasNote()) {
            this.bitField |= 1;
            this.note = item.note;
            C();
        }
        z(item.E);
        C();
    }

    @Override
    public final Message b() {
        Item2 partial = l();
        // Returns the built item when its check passes; otherwise the item is handed to a_2.p and
        // the result is thrown.
        if (partial.c()) {
            return partial;
        }
        throw com.google.protobuf.a_2.p(partial);
    }

    @Override
    public final Item2 l() {
        Item2 item = new Item2(this);
        // -1 makes the new item compute its check on first use.
        item.isInitializedFlag = -1;
        int fromBitField = this.bitField;
        item.id = this.id;
        item.createdAt = this.createdAt;
        item.updatedAt = this.updatedAt;
        item.title = this.title;
        item.level = this.level;
        item.body = this.body;
        // Only bit 1 is carried into the item, so other builder bits never reach the message.
        int toBitField = (fromBitField & 1) == 0 ? 0 : 1;
        item.note = this.note;
        item.bitField = toBitField;
        B();
        return item;
    }

    @Override
    public final Object clone() {
        return (ItemBuilder2) s();
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return Item2.defaultInstance;
    }

    @Override
    public d1_2 getDescriptorForType() {
        return ProcessRecordProto.stackFrameDescriptor;
    }

    @Override
    public final com.google.protobuf.a_2 n_3(Message message) {
        if (message instanceof Item2) {
            mergeItem((Item2) message);
            return this;
        }
        // Messages that are not Item2 take the superclass merge path.
        super.n_3(message);
        return this;
    }

    @Override
    public final com.google.protobuf.a_2 k_3(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    @Override
    public final void o(UnknownFieldSet unknownFields) {
        z(unknownFields);
    }

    @Override
    public Message getDefaultInstanceForType() {
        return Item2.defaultInstance;
    }

    @Override
    public final MessageLite.Builder P(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    @Override
    public final Message.Builder e(m1_2 field, Object value) {
        D(field, value);
        return this;
    }

    @Override
    public final Message.Builder R(Message message) {
        if (message instanceof Item2) {
            mergeItem((Item2) message);
            return this;
        }
        // Same routing as n_3: Item2 goes to mergeItem and everything else to the superclass
        // merge.
        super.n_3(message);
        return this;
    }

    @Override
    public final Message.Builder m(m1_2 field, Object value) {
        r(field, value);
        return this;
    }

    @Override
    public final Message.Builder S(UnknownFieldSet unknownFields) {
        this.F = unknownFields;
        C();
        return this;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Because T is erased, the cast does nothing at run time and the throwable propagates
        // unchanged. The return type exists only so callers can write throw before the call.
        throw (T) th;
    }
}
