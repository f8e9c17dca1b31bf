/*
 * A one-argument function object whose branch is fixed by kind when it is built. It reads the
 * owner's context again on each call, so it always uses that context's current resolver,
 * components and type table.
 */
package app.model3

import proto.TypeProto
import app.flags.TypeUtils
import lookup.ClassifierLookup
import kotlin.jvm.internal.Lambda

// kind 0 resolves classifiers, kind 1 type aliases, any other kind the outer type of a type proto.
class ClassifierResolver(
    val owner: DownloadWorkingTask,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The argument must be a Number, or the cast throws ClassCastException; any
                // fractional part is dropped by toInt.
                val index = (arg as Number).toInt()
                val ctx = owner.context
                val classId = ProtoUtils.getClassId(ctx.nameResolver, index)
                // Local class ids go to the components' own resolveClass, and all other ids are
                // searched across the module descriptor's dependencies.
                return if (classId.isLocal) ctx.components.resolveClass(classId)
                else ClassifierLookup.findClassifierAcrossModuleDependencies(ctx.components.moduleDescriptor, classId)
            }
            1 -> {
                val index = (arg as Number).toInt()
                val ctx = owner.context
                val classId = ProtoUtils.getClassId(ctx.nameResolver, index)
                // Unlike kind 0, a local id gives null here, so no lookup is made for it.
                return if (classId.isLocal) null
                else ClassifierLookup.findTypeAliasAcrossModuleDependencies(ctx.components.moduleDescriptor, classId)
            }
            else -> {
                return TypeUtils.outerType(arg as TypeProto, owner.context.typeTable)
            }
        }
    }
}
