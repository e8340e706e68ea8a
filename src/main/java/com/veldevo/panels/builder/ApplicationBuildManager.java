package com.veldevo.panels.builder;

/**
 * ビルド環境の定義を行います
 */
public class ApplicationBuildManager {

    /**
     * The build type is fixed at compile time. Switching to DEBUG turns on logging and the AdMob
     * debug flag together, because both come from the chosen constant.
     */
    private static final BuildType mBuildType = BuildType.RELEASE;

    /**
     * Name of the system property that points domain and domainIp at another server, such as
     * "http://127.0.0.1:8080". Unset, the addresses stay as each BuildType gives them.
     */
    public static final String SERVER_PROPERTY = "panels.server";

    /**
     * 現在のビルドタイプを返します
     *
     * @return 一般用：RELEASE、開発用：DEBUG
     */
    public static BuildType currentBuildType() {
        return mBuildType;
    }

    public enum BuildType {
        /**
         * 開発ようビルドです
         */
        DEBUG(
                true,
        		"https://dev.example",
                "https://dev.example",
                "",
                "PanelsMapServer-war/",
                "YOUR_DEBUG_GOOGLE_API_PROJECT_NUMBER",
                true
        ),
        /**
         * 製品用ビルドです
         */
        RELEASE(
                false,
                "https://release.example",
                "https://release.example",
                "",
                "PanelsMapServer-war/",
                "YOUR_RELEASE_GOOGLE_API_PROJECT_NUMBER",
                false
        )
        ;

        private final boolean logEnable;
        private final String domain;
        private final String domainIp;
        /**
         * port is an empty string, not null, in both constants.
         */
        private final String port;
        private final String server;
        private final String googleApiProjectNumber;
        private final boolean admobDebug;

        /**
         * Arguments are positional, and domain, domainIp, port, server and the project number are
         * all Strings. Swapping two of them still compiles, so keep each constant's values in this
         * order.
         */
        BuildType(boolean logEnable,
                  String domain,
                  String domainIp,
                  String port,
                  String server,
                  String googleApiProjectNumber,
                  boolean admobDebug
        ){
            this.logEnable = logEnable;
            // The system property SERVER_PROPERTY, when set before URLManager loads, replaces both
            // addresses (for example with a server on this machine).
            this.domain = System.getProperty(SERVER_PROPERTY, domain);
            this.domainIp = System.getProperty(SERVER_PROPERTY, domainIp);
            this.port = port;
            this.server = server;
            this.googleApiProjectNumber = googleApiProjectNumber;
            this.admobDebug = admobDebug;
        }

        /**
         * ログ出力機能の有効無効を返します
         *
         * @return 有効はtrue、無効はfalse
         */
        public boolean isLogEnable(){
            return logEnable;
        }

        /**
         * サーバアドレスを返します
         */
        public String getDomain(){
            return domain;
        }

        /**
         * Returns the third constructor argument. In both constants it holds the same value as
         * domain.
         */
        public String getDomainIp(){
            return domainIp;
        }

        /**
         * ポート番号を返します
         */
        public String getPort(){
            return port;
        }

        /**
         * サーバのパスを返します
         */
        public String getServer(){
            return server;
        }

        /**
         * GoogleApiのProjectNumberを返します
         *
         * @return GoogleApiのProjectNumber
         */
        public String getGoogleApiProjectNumber(){
            return googleApiProjectNumber;
        }

        public boolean isDebugAdmob(){
            return admobDebug;
        }


    }
}
