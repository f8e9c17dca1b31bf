/*
 * Defines a protobuf message with a string name (field 1) and a 64-bit version (field 2).
 * ItemBuilder produces instances and ItemParser reads them from the wire through PARSER. The name
 * is kept either as a String or as a ByteString, and each getter swaps the cached form to the one
 * it returns. hashCode and getSerializedSize memoize their results in inherited fields. Equality
 * also compares the set that getUnknownFields returns.
 */
package app.crash.report;

import app.crash.api.ItemOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.K1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.Serializable;

public final class Item extends GeneratedMessageV3 implements ItemOrBuilder {
    /**
     * -1 means not yet checked; c() replaces it with 1 on its first call.
     */
    public byte memoizedIsInitialized;
    /**
     * Holds either a String or a ByteString. It is volatile so that a form swapped in by one
     * getter is visible to other threads.
     */
    public volatile Serializable name;
    public long version;
    public static final Item DEFAULT_INSTANCE = new Item();
    public static final ItemParser PARSER = new ItemParser();

    public Item() {
        this.memoizedIsInitialized = -1;
        this.name = "";
    }

    /**
     * Leaves name and memoizedIsInitialized unset; ItemBuilder.l() assigns both right after
     * calling this constructor.
     */
    public Item(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public String getName() {
        Object ref = this.name;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        // Stores the String form back into the shared field, so later calls return it without
        // converting again.
        String s = bs.x();
        this.name = s;
        return s;
    }

    @Override
    public ByteString getNameBytes() {
        Object ref = this.name;
        if (ref instanceof String) {
            // The ByteString replaces the String in the shared field, so the next getName call
            // converts it back.
            ByteString b = ByteString.m((String) ref);
            this.name = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public final boolean c() {
        // Returns the stored answer when it is 1 or 0. Otherwise (-1) it records 1 and returns
        // true, since no field is checked here.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final Message.Builder d() {
        return DEFAULT_INSTANCE.a();
    }

    @Override
    public final Message.Builder v(K1_2 builderParent) {
        // The parent constructor leaves name null. Setting the empty String here keeps getName
        // from casting null to ByteString and throwing NullPointerException.
        ItemBuilder builder = new ItemBuilder(builderParent);
        builder.name = "";
        return builder;
    }

    @Override
    public final ItemBuilder a() {
        ItemBuilder builder;
        // The default instance has nothing to copy, so a fresh builder is enough. Otherwise
        // mergeItem copies each non-default field into the builder.
        if (this == DEFAULT_INSTANCE) {
            builder = new ItemBuilder();
        } else {
            builder = new ItemBuilder();
            builder.mergeItem(this);
        }
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Item)) {
            return super.equals(obj);
        }
        Item other = (Item) obj;

        if (!getName().equals(other.getName())) {
            return false;
        }
        if (this.version != other.version) {
            return false;
        }
        if (!this.E.equals(other.E)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // p caches the hash and 0 means not computed yet, so a hash that happens to come out as 0
        // is recomputed on every call.
        int hash = this.p;
        if (hash != 0) {
            return hash;
        }
        // Mixes the descriptor, then each field number followed by its value, and finally the
        // unknown-field set.
        hash = 41;
        hash = (19 * hash) + ProcessRecordProto.nameValueDescriptor.hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + Internal.b(this.version);
        hash = (29 * hash) + this.E.hashCode();
        return this.p = hash;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.E;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable r() {
        GeneratedMessageV3.FieldAccessorTable table = ProcessRecordProto.nameValueAccessorTable;
        table.c(Item.class, ItemBuilder.class);
        return table;
    }

    @Override
    public Parser<Item> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // D caches the size; -1 means not computed yet.
        int size = this.D;
        if (size != -1) {
            return size;
        }
        int serialized_size = 0;
        // Default values are not written: an empty name or a version of 0 adds nothing. An Item
        // with both fields at their defaults measures only its unknown fields.
        if (!getNameBytes().isEmpty()) {
            serialized_size = 0 + GeneratedMessageV3.o(1, this.name);
        }
        if (this.version != 0) {
            serialized_size += CodedOutputStream.s(2, this.version);
        }
        serialized_size += this.E.getSerializedSize();
        this.D = serialized_size;
        return serialized_size;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
