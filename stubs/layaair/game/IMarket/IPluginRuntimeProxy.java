// Stand-in for the LayaAir engine (a whole engine, not rebuilt here).
package layaair.game.IMarket;

/**
 * What the host app hands the engine to answer its runtime requests.
 */
public interface IPluginRuntimeProxy {
}
