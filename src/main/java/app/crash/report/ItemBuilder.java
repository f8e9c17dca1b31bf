/*
 * Accumulates Item field values and turns them into an Item through l(), or through b(), which
 * also runs the result's c() check. Values arrive in two ways. mergeItem copies only the
 * non-default fields of another Item. mergeFromInput parses bytes with Item.PARSER and merges the
 * result, including a partial result left by a failed parse. P and k_3 route to mergeFromInput,
 * and R and n_3 route to mergeItem when they are given an Item. The name field uses the same
 * String-or-ByteString caching as Item.
 */
package app.crash.report;

import app.crash.api.ItemOrBuilder;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3$BuilderParent;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

import java.io.Serializable;

public final class ItemBuilder extends GeneratedMessageV3.Builder implements ItemOrBuilder {
    public long version;
    /**
     * Holds a String or a ByteString, like Item.name.
     */
    public Serializable name;

    public ItemBuilder() {
        super(null);
        this.name = "";
        Item item = Item.DEFAULT_INSTANCE;
    }

    /**
     * Leaves name null; Item.v sets it before handing this builder out.
     */
    public ItemBuilder(GeneratedMessageV3$BuilderParent builderParent) {
        super(builderParent);
    }

    public final ItemBuilder mergeFromInput(CodedInputStream input, ExtensionRegistryLite registry) {
        try {
            Item parsedMessage = null;
            try {
                try {
                    // Java rejects a catch of a checked exception that the try body cannot throw;
                    // this unreachable throw makes the catch below valid.
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    parsedMessage = (Item) Item.PARSER.a(input, registry);
                } catch (InvalidProtocolBufferException e) {
                    // Keeps the partly parsed message so that the finally block still merges the
                    // fields read before the failure, then rethrows what e.e() returns.
                    parsedMessage = (Item) e.getUnfinishedMessage();
                    throw e.e();
                }
            } finally {
                // Runs on success and on failure alike. parsedMessage stays null only when parsing
                // produced no message at all, not even a partial one.
                if (parsedMessage != null) {
                    mergeItem(parsedMessage);
                }
            }
            return this;
        } catch (Throwable undeclared) {
            // Lets the checked parse exception escape from a method that declares none.
            throw rethrow(undeclared);
        }
    }

    public final void mergeItem(Item other) {
        // Merging the default instance changes nothing, so the method returns before touching any
        // field.
        if (other == Item.DEFAULT_INSTANCE) {
            return;
        }
        // Only non-default values overwrite. For example, merging an Item with version 0 into a
        // builder holding version 5 leaves 5, so a merge can never clear a field back to its
        // default.
        if (!other.getName().isEmpty()) {
            // Copies the raw String or ByteString without converting it.
            this.name = other.name;
            C();
        }
        if (other.version != 0) {
            long value = other.version;
            this.version = value;
            C();
        }
        z(other.E);
        C();
    }

    @Override
    public final Item l() {
        // The Item(Builder) constructor leaves these fields unset, so they are assigned here. The
        // builder's name object is handed to the result as is.
        Item result = new Item(this);
        result.memoizedIsInitialized = -1;
        result.name = this.name;
        result.version = this.version;
        B();
        return result;
    }

    @Override
    public final MessageLite.Builder P(CodedInputStream input, ExtensionRegistryLite registry) {
        return mergeFromInput(input, registry);
    }

    @Override
    public final Message.Builder R(Message other) {
        // Another Item merges field by field; any other message goes through the inherited n_3.
        if (other instanceof Item) {
            mergeItem((Item) other);
        } else {
            super.n_3(other);
        }
        return this;
    }

    @Override
    public final Message.Builder S(UnknownFieldSet unknownFields) {
        this.F = unknownFields;
        C();
        return this;
    }

    @Override
    public final Message b() {
        Item result = l();
        // Throws what AbstractMessage.Builder.p returns only when result.c() is false.
        if (result.c()) {
            return result;
        }
        throw AbstractMessage.Builder.p(result);
    }

    @Override
    public final boolean c() {
        // No field is checked for initialization, so the builder reports true unconditionally.
        return true;
    }

    @Override
    public final Object clone() {
        return (ItemBuilder) s();
    }

    @Override
    public final Message.Builder e(Descriptors.FieldDescriptor field, Object value) {
        D(field, value);
        return this;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return Item.DEFAULT_INSTANCE;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProcessRecordProto.nameValueDescriptor;
    }

    @Override
    public String getName() {
        Serializable ref = this.name;
        // Converts a ByteString to its String form once and caches it.
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).x();
            this.name = s;
            return s;
        }
        return (String) ref;
    }

    @Override
    public ByteString getNameBytes() {
        Serializable ref = this.name;
        if (ref instanceof String) {
            ByteString b = ByteString.m((String) ref);
            this.name = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public final AbstractMessage.Builder k_3(CodedInputStream input, ExtensionRegistryLite registry) {
        return mergeFromInput(input, registry);
    }

    @Override
    public final Message.Builder m(Descriptors.FieldDescriptor field, Object value) {
        r(field, value);
        return this;
    }

    @Override
    public final AbstractMessage.Builder n_3(Message other) {
        if (other instanceof Item) {
            mergeItem((Item) other);
        } else {
            super.n_3(other);
        }
        return this;
    }

    @Override
    public final void o(UnknownFieldSet unknownFields) {
        z(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable v() {
        GeneratedMessageV3.FieldAccessorTable table = ProcessRecordProto.nameValueAccessorTable;
        table.c(Item.class, ItemBuilder.class);
        return table;
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return Item.DEFAULT_INSTANCE;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw rethrow(x), which
        // ends their control flow; this method itself never returns.
        throw (T) thrown;
    }
}
