package app.config;
public class AppConfig {}
