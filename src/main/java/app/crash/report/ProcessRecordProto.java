/*
 * Builds, once at class load, the protobuf descriptors for the crash report message types and an
 * accessor table per type, kept in static fields that ProcessRecord and its builder read. Types
 * are fetched from one file descriptor by position 0 through 7, so each index must match the order
 * of message types in that descriptor. Each accessor table pairs a descriptor with its field names
 * in field order.
 */
package app.crash.report;

import com.google.protobuf.Y1_2;
import com.google.protobuf.d1_2;
import com.google.protobuf.o1_2;

public abstract class ProcessRecordProto {
    public static final d1_2 signalInfoDescriptor;
    public static final Y1_2 signalInfoAccessorTable;
    public static final d1_2 memoryRegionDescriptor;
    public static final Y1_2 memoryRegionAccessorTable;
    public static final d1_2 nameValueDescriptor;
    public static final Y1_2 nameValueAccessorTable;
    public static final d1_2 stackFrameDescriptor;
    public static final Y1_2 stackFrameAccessorTable;
    public static final d1_2 threadDescriptor;
    public static final Y1_2 threadAccessorTable;
    public static final d1_2 threadDetailDescriptor;
    public static final Y1_2 threadDetailAccessorTable;
    public static final d1_2 processDescriptor;
    public static final Y1_2 processAccessorTable;

    static {
        // Built with no dependency descriptors; all eight message types below come from it.
        o1_2 fileDescriptor = o1_2.c(new String[]{""}, new o1_2[0]);
        signalInfoDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(0);
        signalInfoAccessorTable = new Y1_2(signalInfoDescriptor, new String[]{"SignalNumber", "SignalName", "ErrorCode", "ErrorDescription"});
        d1_2 memoryMappingDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(1);
        new Y1_2(memoryMappingDescriptor, new String[]{"Start", "End", "Size", "Permissions", "Offset", "Inode", "DevMajor", "FileName", "FileHash", "Offset", "Inode", "DevMajor", "FileHash"});
        memoryRegionDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(2);
        memoryRegionAccessorTable = new Y1_2(memoryRegionDescriptor, new String[]{"StartAddress", "EndAddress", "Size", "Permissions", "Shared", "Offset", "FilePath", "Size", "Shared", "Offset"});
        nameValueDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(3);
        nameValueAccessorTable = new Y1_2(nameValueDescriptor, new String[]{"Name", "Value"});
        stackFrameDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(4);
        stackFrameAccessorTable = new Y1_2(stackFrameDescriptor, new String[]{"Address", "", "", "FunctionName", "Offset", "LibraryName", "FileHash", "FileHash"});
        threadDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(5);
        threadAccessorTable = new Y1_2(threadDescriptor, new String[]{"", "ThreadName", "Registers", "StackTrace"});
        threadDetailDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(6);
        threadDetailAccessorTable = new Y1_2(threadDetailDescriptor, new String[]{"", "ThreadDetail"});
        processDescriptor = (d1_2) fileDescriptor.getMessageTypes().get(7);
        // Twelve entries, one per ProcessRecord field in declaration order; ProcessRecord.r() and
        // the builder's v() register their classes with this table.
        processAccessorTable = new Y1_2(processDescriptor, new String[]{"Separate", "BuildIdentifier", "Revision", "Time", "Pid", "", "Ppid", "ProcessName", "SignalInfo", "AbortMessage", "Threads", "MemoryMapping"});
    }
}
