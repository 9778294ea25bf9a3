package lorriren;

/** The options a model's reload is started with; a new instance asks for the defaults. */
public class SubscribeOptions {
}
