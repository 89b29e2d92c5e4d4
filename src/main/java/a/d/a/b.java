/*
 * Final class with no members of its own; it binds its superclass's self type to b<TranscodeType>.
 */
package a.d.a;

public final class b<TranscodeType>
    extends k<b<TranscodeType>,
     TranscodeType> {
}
