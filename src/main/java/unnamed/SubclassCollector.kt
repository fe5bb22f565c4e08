/*
 * Finds public, non-abstract classes and objects whose type can be assigned to a given supertype
 * among a source file's top-level declarations, and passes each one to a callback. The caller
 * hands each KSFile to accept. visitFile records the file so that a repeat visit does nothing,
 * then sends each declaration back to this visitor. Only visitClassDeclaration acts; every other
 * visit method does nothing, so members and nested classes are never walked. The visited set is
 * the only state, and it lasts for the visitor's lifetime across all files.
 */
package unnamed

import com.google.devtools.ksp.isAbstract
import com.google.devtools.ksp.isPublic
import com.google.devtools.ksp.symbol.ClassKind
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSAnnotation
import com.google.devtools.ksp.symbol.KSCallableReference
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSClassifierReference
import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSDeclarationContainer
import com.google.devtools.ksp.symbol.KSDefNonNullReference
import com.google.devtools.ksp.symbol.KSDynamicReference
import com.google.devtools.ksp.symbol.KSFile
import com.google.devtools.ksp.symbol.KSFunctionDeclaration
import com.google.devtools.ksp.symbol.KSModifierListOwner
import com.google.devtools.ksp.symbol.KSNode
import com.google.devtools.ksp.symbol.KSParenthesizedReference
import com.google.devtools.ksp.symbol.KSPropertyAccessor
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.symbol.KSPropertyGetter
import com.google.devtools.ksp.symbol.KSPropertySetter
import com.google.devtools.ksp.symbol.KSReferenceElement
import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeAlias
import com.google.devtools.ksp.symbol.KSTypeArgument
import com.google.devtools.ksp.symbol.KSTypeParameter
import com.google.devtools.ksp.symbol.KSTypeReference
import com.google.devtools.ksp.symbol.KSValueArgument
import com.google.devtools.ksp.symbol.KSValueParameter
import com.google.devtools.ksp.symbol.KSVisitor

/**
 * superType is the type each candidate must be assignable to; action receives matches in the order
 * the file lists its declarations.
 */
class SubclassCollector(
    private val superType: KSType,
    private val action: (KSClassDeclaration) -> Unit
) : KSVisitor<KSFile, Unit> {
    /**
     * Holds files already walked; only visitFile adds to it, so it grows by one entry per distinct
     * file.
     */
    private val visited = hashSetOf<Any>()

    // Returns true if the symbol was already seen; otherwise records it and returns false.
    private fun markVisited(symbol: Any): Boolean =
        symbol in visited || let { visited += symbol; false }

    /**
     * Like the other no-op overrides below, this returns Unit without visiting children.
     */
    override fun visitAnnotated(annotated: KSAnnotated, data: KSFile) = Unit

    override fun visitAnnotation(annotation: KSAnnotation, data: KSFile) = Unit

    override fun visitCallableReference(reference: KSCallableReference, data: KSFile) = Unit

    /**
     * Does not descend into the class's own declarations, so nested subclasses are not reported.
     */
    override fun visitClassDeclaration(classDeclaration: KSClassDeclaration, data: KSFile) {
        if (classDeclaration.isPublic()
            && !classDeclaration.isAbstract()
            && (classDeclaration.classKind == ClassKind.CLASS
                    || classDeclaration.classKind == ClassKind.OBJECT)
            && superType.isAssignableFrom(classDeclaration.asType(emptyList()))
        ) action(classDeclaration)
    }

    override fun visitClassifierReference(reference: KSClassifierReference, data: KSFile) = Unit

    override fun visitDeclaration(declaration: KSDeclaration, data: KSFile) = Unit

    override fun visitDeclarationContainer(declarationContainer: KSDeclarationContainer, data: KSFile) = Unit

    override fun visitDefNonNullReference(reference: KSDefNonNullReference, data: KSFile) = Unit

    override fun visitDynamicReference(reference: KSDynamicReference, data: KSFile) = Unit

    override fun visitFile(file: KSFile, data: KSFile) {
        // A file seen before returns here, so its classes are not handed to action twice.
        if (markVisited(file)) return
        // The file is passed as data, although visitClassDeclaration does not read it.
        file.declarations.forEach { it.accept(this, file) }
    }

    override fun visitFunctionDeclaration(function: KSFunctionDeclaration, data: KSFile) = Unit

    override fun visitModifierListOwner(modifierListOwner: KSModifierListOwner, data: KSFile) = Unit

    override fun visitNode(node: KSNode, data: KSFile) = Unit

    override fun visitParenthesizedReference(reference: KSParenthesizedReference, data: KSFile) = Unit

    override fun visitPropertyAccessor(accessor: KSPropertyAccessor, data: KSFile) = Unit

    /**
     * Properties, like functions, are ignored even when their type matches superType.
     */
    override fun visitPropertyDeclaration(property: KSPropertyDeclaration, data: KSFile) = Unit

    override fun visitPropertyGetter(getter: KSPropertyGetter, data: KSFile) = Unit

    override fun visitPropertySetter(setter: KSPropertySetter, data: KSFile) = Unit

    override fun visitReferenceElement(element: KSReferenceElement, data: KSFile) = Unit

    /**
     * An alias that points to a matching class does not cause that class to be reported.
     */
    override fun visitTypeAlias(typeAlias: KSTypeAlias, data: KSFile) = Unit

    override fun visitTypeArgument(typeArgument: KSTypeArgument, data: KSFile) = Unit

    override fun visitTypeParameter(typeParameter: KSTypeParameter, data: KSFile) = Unit

    override fun visitTypeReference(typeReference: KSTypeReference, data: KSFile) = Unit

    override fun visitValueArgument(valueArgument: KSValueArgument, data: KSFile) = Unit

    override fun visitValueParameter(valueParameter: KSValueParameter, data: KSFile) = Unit
}
