import java.util.Properties;

/**
 * What a loaded painter hands on: its actions, PPO names and key bindings.
 */
public class PainterBinding
{
	public MouseActionList actions;
	public Properties pageObjects;
	public KeyBindings keyBindings;
}
