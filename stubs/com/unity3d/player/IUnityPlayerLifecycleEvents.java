package com.unity3d.player;

/**
 * Stand-in for the Unity engine's player lifecycle listener (the engine is not rebuilt here).
 * The project calls none of its members.
 */
public interface IUnityPlayerLifecycleEvents
{
}
