/*
 * Collects field values for a ProcessRecord, fills them by merging other records or parsing a
 * stream, and produces the message through l() or the checked b(). mergeFromProcess holds the
 * merge rules: scalars and strings overwrite only when the source value is non-zero or non-empty,
 * signalInfo merges field by field, and the two repeated fields append. A repeated list is shared
 * with its source until the builder must append, when it takes a private ArrayList and records
 * that in bitField. l() wraps that list as unmodifiable so the built record and the builder can
 * share it.
 */
package app.crash.report;

import com.google.protobuf.A1_2;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.H2_2;
import com.google.protobuf.L1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Y1_2;
import com.google.protobuf.d1_2;
import com.google.protobuf.d2;
import com.google.protobuf.m1_2;
import com.google.protobuf.n3_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import report.ProcessRecordOrBuilder;

public final class ProcessRecordBuilder extends L1_2 implements ProcessRecordOrBuilder {
public int separate;
public Serializable buildIdentifier;
public Serializable revision;
public Serializable time;
public int pid;
public int flags;
public int ppid;
public Serializable processName;
public SignalInfo signalInfo;
public Serializable abortMessage;
public List threads;
/**
 * When set, threads come from this H2_2 instead of the threads list, both in merges and in l();
 * memoryMappingsBuilder plays the same role for memoryMappings.
 */
public H2_2 threadsBuilder;
public List memoryMappings;
public H2_2 memoryMappingsBuilder;
/**
 * Bit 1 marks threads and bit 2 memoryMappings as a private ArrayList the builder may append to; a
 * clear bit means the list may be shared and must be copied before appending.
 */
public int bitField;

@Override
public d1_2 getDescriptorForType() {
return ProcessRecordProto.processDescriptor;
}

@Override
public final Y1_2 v() {
Y1_2 accessorTable = ProcessRecordProto.processAccessorTable;
accessorTable.c(ProcessRecord.class, ProcessRecordBuilder.class);
return accessorTable;
}

/**
 * Same empty defaults as ProcessRecord's no-arg constructor.
 */
public ProcessRecordBuilder() {
super(null);
this.buildIdentifier = "";
this.revision = "";
this.time = "";
this.processName = "";
this.abortMessage = "";
this.threads = Collections.emptyList();
this.memoryMappings = Collections.emptyList();
ProcessRecord defaultInstance = ProcessRecord.DEFAULT_INSTANCE;
}

public ProcessRecordBuilder(GeneratedMessageV3.BuilderParent parent)
{
    // Sets no fields; ProcessRecord.v fills the defaults after calling this.
    super(parent);
}

@Override
public final Object clone()
{
    return (ProcessRecordBuilder) this.s();
}

@Override
public final Message.Builder e(m1_2 field, Object value)
{
    this.D(field, value);
    return this;
}

@Override
public final Message.Builder m(m1_2 field, Object value)
{
    this.r(field, value);
    return this;
}

@Override
public final Message.Builder S(n3_2 unknownFields)
{
    // Replaces F outright, whereas o passes the fields to z, the call mergeFromProcess uses for
    // the source record's E.
    this.F = unknownFields;
    this.C();
    return this;
}

@Override
public final void o(n3_2 unknownFields)
{
    this.z(unknownFields);
}

public final ProcessRecordBuilder mergeFrom(Message other)
{
    // A ProcessRecord takes the typed merge; any other message goes to the superclass's n_3, since
    // this class's n_3 routes back here.
    if ((other instanceof ProcessRecord)) {
        this.mergeFromProcess(((ProcessRecord) other));
        return this;
    }
    super.n_3(other);
    return this;
}

@Override
public final Message.Builder R(Message other)
{
    this.mergeFrom(other);
    return this;
}

@Override
public final com.google.protobuf.a_2 n_3(Message other)
{
    this.mergeFrom(other);
    return this;
}

@Override
public final boolean c()
{
    // Reports the builder complete without checking any field.
    return true;
}

/**
 * Parses a whole record with PARSER and merges it; on a parse failure the partial record carried
 * by the d2 is merged before the exception is rethrown.
 */
public final void mergeFromStream(com.google.protobuf.s_2 input, A1_2 extensionRegistry)
{
    try {
        ProcessRecord unfinished = null;
        ProcessRecord parsed;
        try {
            try {
                if (false) {
                    throw (d2) null;
                }
                parsed = (ProcessRecord) ProcessRecord.PARSER.a(input, extensionRegistry);
            } catch (d2 invalid) {
                unfinished = (ProcessRecord) invalid.getUnfinishedMessage();
                // e() gives the exception actually thrown; the outer catch merges the partial
                // record before letting it through.
                throw invalid.e();
            }
        } catch (Throwable error) {
            // whatever was read before the failure is still merged
            if (unfinished != null) {
                this.mergeFromProcess(unfinished);
            }
            throw error;
        }
        this.mergeFromProcess(parsed);
    } catch (Throwable thrown) {
        // Passed on unchanged through sneakyThrow, since this method declares no checked
        // exceptions.
        throw sneakyThrow(thrown);
    }
}

@Override
public final MessageLite.Builder P(com.google.protobuf.s_2 input, A1_2 extensionRegistry)
{
    this.mergeFromStream(input, extensionRegistry);
    return this;
}

@Override
public final com.google.protobuf.a_2 k_3(com.google.protobuf.s_2 input, A1_2 extensionRegistry)
{
    this.mergeFromStream(input, extensionRegistry);
    return this;
}

public final ProcessRecordBuilder mergeFromProcess(ProcessRecord other)
{
    // Merging the default instance would change nothing, so it is skipped whole.
    if (other != ProcessRecord.DEFAULT_INSTANCE) {
        // With pid 42 here, a source pid of 0 leaves 42 and a source pid of 7 sets 7; zero or
        // empty values can never clear a field through a merge.
        if (other.separate != 0) {
            this.separate = other.separate;
            this.C();
        }
        // The getter call also stores the source's field as a String, so the raw value copied next
        // is that String.
        if (!other.getBuildIdentifier().isEmpty()) {
            this.buildIdentifier = other.buildIdentifier;
            this.C();
        }
        if (!other.getRevision().isEmpty()) {
            this.revision = other.revision;
            this.C();
        }
        if (!other.getTime().isEmpty()) {
            this.time = other.time;
            this.C();
        }
        if (other.pid != 0) {
            this.pid = other.pid;
            this.C();
        }
        if (other.flags != 0) {
            this.flags = other.flags;
            this.C();
        }
        if (other.ppid != 0) {
            this.ppid = other.ppid;
            this.C();
        }
        if (!other.getProcessName().isEmpty()) {
            this.processName = other.processName;
            this.C();
        }
        if (other.signalInfo != null) {
            SignalInfo mergedInfo = other.getSignalInfo();
            SignalInfo currentInfo = this.signalInfo;
            // When both sides have signalInfo, the current value is merged first and the source
            // second, so the source's non-default values win; otherwise the source's object is
            // taken as is.
            if (currentInfo != null) {
                SignalInfoBuilder infoBuilder = SignalInfo.DEFAULT_INSTANCE.a();
                infoBuilder.mergeRecord(currentInfo);
                infoBuilder.mergeRecord(mergedInfo);
                mergedInfo = infoBuilder.l();
            }
            this.signalInfo = mergedInfo;
            this.C();
        }
        if (!other.getAbortMessage().isEmpty()) {
            this.abortMessage = other.abortMessage;
            this.C();
        }
        if (this.threadsBuilder == null) {
            if (!other.threads.isEmpty()) {
                // An empty list here is replaced by the source list itself and bit 1 cleared,
                // because that list is shared and must not be appended to.
                if (this.threads.isEmpty()) {
                    this.threads = other.threads;
                    this.bitField = this.bitField & -2;
                } else {
                    // A shared list is copied into an ArrayList before the first append, and the
                    // source threads go after the existing ones.
                    if ((this.bitField & 1) == 0) {
                        this.threads = new ArrayList<>(this.threads);
                        this.bitField = this.bitField | 1;
                    }
                    this.threads.addAll(other.threads);
                }
                this.C();
            }
        } else {
            if (!other.threads.isEmpty()) {
                // With nothing held in threadsBuilder, it is dropped and the source list adopted
                // directly, as on the list path.
                if (this.threadsBuilder.b.isEmpty()) {
                    this.threadsBuilder.a = null;
                    this.threads = other.threads;
                    this.bitField = this.bitField & -2;
                    this.threadsBuilder = null;
                } else {
                    this.threadsBuilder.b(other.threads);
                }
            }
        }
        // memoryMappings follow the same rules as threads, using bit 2.
        if (this.memoryMappingsBuilder != null) {
            if (!other.memoryMappings.isEmpty()) {
                if (this.memoryMappingsBuilder.b.isEmpty()) {
                    this.memoryMappingsBuilder.a = null;
                    this.memoryMappings = other.memoryMappings;
                    this.bitField = this.bitField & -3;
                    this.memoryMappingsBuilder = null;
                } else {
                    this.memoryMappingsBuilder.b(other.memoryMappings);
                }
            }
        } else {
            if (!other.memoryMappings.isEmpty()) {
                if (this.memoryMappings.isEmpty()) {
                    this.memoryMappings = other.memoryMappings;
                    this.bitField = this.bitField & -3;
                } else {
                    if ((this.bitField & 2) == 0) {
                        this.memoryMappings = new ArrayList<>(this.memoryMappings);
                        this.bitField = this.bitField | 2;
                    }
                    this.memoryMappings.addAll(other.memoryMappings);
                }
                this.C();
            }
        }
        // The source's E is merged through z even when no field changed.
        this.z(other.E);
        this.C();
    }
    return this;
}

@Override
public Message getDefaultInstanceForType()
{
    return ProcessRecord.DEFAULT_INSTANCE;
}

@Override
public final Message b()
{
    // Adds a check on the built record, throwing the exception from a_2.p if c() reports false.
    ProcessRecord result = this.l();
    if (!result.c()) {
        throw com.google.protobuf.a_2.p(result);
    }
    return result;
}

@Override
public final ProcessRecord l()
{
    // Scalars and string fields are copied as they stand, so a string may reach the record as
    // either a String or a p_2.
    ProcessRecord result = new ProcessRecord(this);
    result.memoizedIsInitialized = -1;
    result.separate = this.separate;
    result.buildIdentifier = this.buildIdentifier;
    result.revision = this.revision;
    result.time = this.time;
    result.pid = this.pid;
    result.flags = this.flags;
    result.ppid = this.ppid;
    result.processName = this.processName;
    result.signalInfo = this.signalInfo;
    result.abortMessage = this.abortMessage;
    if (this.threadsBuilder == null) {
        // Wrapping the private list and clearing bit 1 lets the record keep it, while a later
        // merge in this builder copies it again before appending.
        if ((this.bitField & 1) != 0) {
            this.threads = Collections.unmodifiableList(this.threads);
            this.bitField = this.bitField & -2;
        }
        result.threads = this.threads;
    } else {
        result.threads = this.threadsBuilder.d();
    }
    if (this.memoryMappingsBuilder == null) {
        if ((this.bitField & 2) != 0) {
            this.memoryMappings = Collections.unmodifiableList(this.memoryMappings);
            this.bitField = this.bitField & -3;
        }
        result.memoryMappings = this.memoryMappings;
    } else {
        result.memoryMappings = this.memoryMappingsBuilder.d();
    }
    this.B();
    return result;
}

// Rethrows a checked exception without declaring it.
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
{
    throw (T) thrown;
}
}
