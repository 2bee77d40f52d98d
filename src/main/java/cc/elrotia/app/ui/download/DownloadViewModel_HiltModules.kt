@file:JvmName("DownloadViewModel_HiltModules\$KeyModule")

package cc.elrotia.app.ui.download

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.computeInternalName
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.fqNameSafe
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName

/**
 * Builds a member signature keyed by the owning class's JVM internal name. For example,
 * kotlin.String resolves to java/lang/String.
 */
fun SignatureBuildingComponents.signature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
  val unsafe: FqNameUnsafe = classDescriptor.fqNameSafe.toUnsafe()
  val classId: ClassId? = JavaToKotlinClassMap.mapKotlinToJava(unsafe)
  // Mapped Kotlin classes use their Java counterpart's internal name
  val internalName = if (classId == null) {
    // Classes with no Java counterpart take their internal name from the descriptor itself.
    computeInternalName(classDescriptor, TypeMappingConfigurationImpl)
  } else {
    JvmClassName.byClassId(classId).internalName
  }
  return signature(internalName, jvmDescriptor)
}
