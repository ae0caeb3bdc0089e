/*
 * Stand-in for the PDF SDK's native library "rdk", which no registry serves: an empty shared
 * library, built as librdk.so, so that System.loadLibrary("rdk") in TWXPicassoHandler succeeds.
 * It exports nothing; the Java stand-ins in stubs/java/com/zaltero declare no native methods.
 *
 * Build: cc -shared -fPIC -o librdk.so rdk.c
 */

/* ISO C wants at least one declaration in a translation unit; this one is not exported. */
static const char rdk_stand_in[] __attribute__((unused)) = "rdk stand-in";
