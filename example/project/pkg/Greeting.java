package pkg;

/** A class in a named package, without main. */
public class Greeting
{
    public static String text()
    {
        return "Hello from an example BlueJ project";
    }
}
