// Stand-in for the B4A runtime's B4AClass: the base of class modules (each instance owns a BA).
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    abstract class ImplB4AClass implements B4AClass {
        /** The BA of this instance; created by the generated innerInitialize. */
        public BA ba;

        public BA getBA() {
            return ba;
        }

        /** The BA the instance was created from: the owner's process BA here (there are no activities). */
        public BA getActivityBA() {
            if (ba == null)
                return null;
            return ba.processBA != null ? ba.processBA : ba;
        }
    }
}
