/* Stand-in for the game's native engine (libHotGameSDK, libSummonAttack): not the real engine. */
#include <jni.h>
